package app.backup.status;

import v.a.w.f;

import x.x.c.i;

public final class DataStatusCombiner implements f {
    public static final DataStatusCombiner INSTANCE = new DataStatusCombiner();

    private DataStatusCombiner() {
    }

    @Override
    public final Object a(Object status, Object var2, Object var3) {
        DataStatus dataStatus = (DataStatus) status;
        i.c(dataStatus, "dataStatus");
        return dataStatus;
    }
}
