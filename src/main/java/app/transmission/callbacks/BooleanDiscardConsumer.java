/*
 * Consumer that drops whatever value it receives, shared through the single INSTANCE wherever a
 * callback must exist.
 */
package app.transmission.callbacks;

import io.reactivex.functions.Consumer;

public final class BooleanDiscardConsumer implements Consumer {
    public static final BooleanDiscardConsumer INSTANCE = new BooleanDiscardConsumer();

    private BooleanDiscardConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
