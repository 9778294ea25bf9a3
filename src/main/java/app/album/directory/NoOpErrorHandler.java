package app.album.directory;

import v.a.w.e;

public final class NoOpErrorHandler implements e {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    private NoOpErrorHandler() {
    }

    @Override
    public final void a(Object error) {
    }
}
