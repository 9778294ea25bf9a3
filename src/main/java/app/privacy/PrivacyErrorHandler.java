/*
 * Singleton RxJava error consumer, the same as PrivacyErrorConsumer, that reports each Throwable
 * through Logger2.errorReport under the tag "PrivacyManager".
 */
package app.privacy;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class PrivacyErrorHandler implements Consumer {
    public static final PrivacyErrorHandler INSTANCE = new PrivacyErrorHandler();

    private PrivacyErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Logger2.errorReport("PrivacyManager", (Throwable) obj);
    }
}
