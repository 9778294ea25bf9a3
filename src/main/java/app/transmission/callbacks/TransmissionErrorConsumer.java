package app.transmission.callbacks;

import app.util3.Logger2;

import v.a.w.e;

/**
 * Shared stateless instance. Each value is cast to Throwable and reported under the
 * TransmissionViewHolder tag.
 */
public final class TransmissionErrorConsumer implements e {
    public static final TransmissionErrorConsumer INSTANCE = new TransmissionErrorConsumer();

    private TransmissionErrorConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        Logger2.errorReport("TransmissionViewHolder", (Throwable) o);
    }
}
