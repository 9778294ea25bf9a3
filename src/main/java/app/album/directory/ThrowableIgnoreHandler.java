package app.album.directory;

import v.a.w.e;

public final class ThrowableIgnoreHandler implements e {
    public static final ThrowableIgnoreHandler INSTANCE = new ThrowableIgnoreHandler();

    private ThrowableIgnoreHandler() {
    }

    @Override
    public final void a(Object it) {
    }
}
