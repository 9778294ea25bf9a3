package app.album.list;

import app.util3.Logger2;

import v.a.w.e;

/**
 * Shared stateless instance. Each value is cast to Throwable and reported under the
 * MediaAlbumViewModel tag.
 */
public final class MediaAlbumErrorConsumer implements e {
    public static final MediaAlbumErrorConsumer INSTANCE = new MediaAlbumErrorConsumer();

    private MediaAlbumErrorConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        Logger2.errorReport("MediaAlbumViewModel", (Throwable) o);
    }
}
