/*
 * Reports each Throwable it receives through Logger2 under the "TransmissionViewHolder" tag, as
 * one shared error callback.
 */
package app.transmission.callbacks;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class TransmissionErrorConsumer implements Consumer<Object> {
    public static final TransmissionErrorConsumer INSTANCE = new TransmissionErrorConsumer();

    private TransmissionErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast assumes only Throwables arrive; any other value throws ClassCastException.
        Logger2.errorReport("TransmissionViewHolder", (Throwable) o);
    }
}
