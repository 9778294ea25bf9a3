package app.privacy;

import app.util3.Logger2;

import v.a.w.e;

public final class PrivacyErrorConsumer implements e {
    public static final PrivacyErrorConsumer INSTANCE = new PrivacyErrorConsumer();

    private PrivacyErrorConsumer() {
    }

    /**
     * Reports under the PrivacyManager tag. The value must be a Throwable.
     */
    @Override
    public final void a(Object obj) {
        Logger2.errorReport("PrivacyManager", (Throwable) obj);
    }
}
