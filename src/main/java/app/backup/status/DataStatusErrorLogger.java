package app.backup.status;

import app.util3.Logger2;

import v.a.w.e;

public final class DataStatusErrorLogger implements e {
    public static final DataStatusErrorLogger INSTANCE = new DataStatusErrorLogger();

    private DataStatusErrorLogger() {
    }

    @Override
    public final void a(Object error) {
        Logger2.errorReport("Ep5DataStatusPresenter", (Throwable) error);
    }
}
