/*
 * Reports each Throwable it receives through Logger2 under the "TransmissionGroupViewHolder" tag,
 * as one shared error callback.
 */
package app.transmission.callbacks;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class TransmissionGroupErrorConsumer implements Consumer<Object> {
    public static final TransmissionGroupErrorConsumer INSTANCE = new TransmissionGroupErrorConsumer();

    private TransmissionGroupErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast assumes only Throwables arrive; any other value throws ClassCastException.
        Logger2.errorReport("TransmissionGroupViewHolder", (Throwable) o);
    }
}
