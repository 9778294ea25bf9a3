package app.backup.status;

import v.a.w.e;

public final class SilentErrorHandler implements e {
    public static final SilentErrorHandler INSTANCE = new SilentErrorHandler();

    private SilentErrorHandler() {
    }

    @Override
    public final void a(Object it) {
    }
}
