/*
 * Consumer whose accept does nothing with its argument, shared through one INSTANCE wherever a
 * callback must exist.
 */
package app.download4;

import io.reactivex.functions.Consumer;

public final class ListCastConsumerTwo implements Consumer {
    public static final ListCastConsumerTwo INSTANCE = new ListCastConsumerTwo();

    private ListCastConsumerTwo() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
