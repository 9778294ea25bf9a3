package app.album.action;

import v.a.w.e;

public final class SelectionFlagConsumer implements e {
    public static final SelectionFlagConsumer INSTANCE = new SelectionFlagConsumer();

    private SelectionFlagConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
