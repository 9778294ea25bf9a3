package app.backup.status;

import v.a.w.e;

public final class DataStatusConsumer implements e {
    public static final DataStatusConsumer INSTANCE = new DataStatusConsumer();

    private DataStatusConsumer() {
    }

    @Override
    public final void a(Object dataStatus) {
    }
}
