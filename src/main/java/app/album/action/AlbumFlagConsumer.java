package app.album.action;

import v.a.w.e;

public final class AlbumFlagConsumer implements e {
    public static final AlbumFlagConsumer INSTANCE = new AlbumFlagConsumer();

    private AlbumFlagConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
