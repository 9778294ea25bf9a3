/*
 * Consumer that accepts any value and drops it; the private constructor leaves INSTANCE as the
 * only object.
 */
package app.download4;

import io.reactivex.functions.Consumer;

public final class ListCastConsumerThree implements Consumer {
    public static final ListCastConsumerThree INSTANCE = new ListCastConsumerThree();

    private ListCastConsumerThree() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
