package app.domain.usecase;

import v.a.w.e;

/**
 * A single shared handler that drops every Throwable it receives without logging.
 */
public final class ErrorIgnorer implements e<Throwable> {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    private ErrorIgnorer() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
