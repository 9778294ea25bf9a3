/*
 * Hands out two shared error handlers: LOG, a DefaultErrorHandler returned by log, defaultHandler,
 * defaultErrorHandler and errorAction, and IGNORE, which drops the error, returned by ignore and
 * ignoreError.
 */
package lorriren;

import rx.functions.Action1;

/** Error handlers for subscriptions whose failure the screen does not show. */
public final class ErrorActions {
    private static final Action1<Throwable> LOG = new DefaultErrorHandler();
    /**
     * An empty body, so a failure routed here leaves no trace; every call returns this one
     * instance.
     */
    private static final Action1<Throwable> IGNORE = error -> {
    };

    private ErrorActions() {
    }

    public static Action1<Throwable> log() {
        return LOG;
    }

    public static Action1<Throwable> defaultHandler() {
        return LOG;
    }

    public static Action1<Throwable> defaultErrorHandler() {
        return LOG;
    }

    public static Action1<Throwable> ignore() {
        return IGNORE;
    }

    public static Action1<Throwable> errorAction() {
        return LOG;
    }

    public static Action1<Throwable> ignoreError() {
        return IGNORE;
    }
}
