package app.album.action;

import v.a.w.e;

public final class SyncFlagConsumer implements e {
    public static final SyncFlagConsumer INSTANCE = new SyncFlagConsumer();

    private SyncFlagConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
