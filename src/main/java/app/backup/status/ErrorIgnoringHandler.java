package app.backup.status;

import v.a.w.e;

public final class ErrorIgnoringHandler implements e {
    public static final ErrorIgnoringHandler INSTANCE = new ErrorIgnoringHandler();

    private ErrorIgnoringHandler() {
    }

    @Override
    public final void a(Object it) {
    }
}
