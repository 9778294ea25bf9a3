/*
 * Drops every error handed to it; one shared INSTANCE serves all subscriptions since nothing is
 * stored.
 */
package app.backup.status;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringHandler implements Consumer {
    public static final ErrorIgnoringHandler INSTANCE = new ErrorIgnoringHandler();

    private ErrorIgnoringHandler() {
    }

    @Override
    public final void accept(Object it) {
    }
}
