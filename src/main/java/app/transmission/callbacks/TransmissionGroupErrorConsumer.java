package app.transmission.callbacks;

import app.util3.Logger2;

import v.a.w.e;

/**
 * Shared stateless instance. Each value is cast to Throwable and reported under the
 * TransmissionGroupViewHolder tag, so a value of any other type fails with ClassCastException.
 */
public final class TransmissionGroupErrorConsumer implements e {
    public static final TransmissionGroupErrorConsumer INSTANCE = new TransmissionGroupErrorConsumer();

    private TransmissionGroupErrorConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        Logger2.errorReport("TransmissionGroupViewHolder", (Throwable) o);
    }
}
