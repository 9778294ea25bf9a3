/*
 * Reports each Throwable it receives through Logger2 under the "MediaAlbumViewModel" tag, as one
 * shared error callback.
 */
package app.album.list;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class MediaAlbumErrorConsumer implements Consumer<Object> {
    public static final MediaAlbumErrorConsumer INSTANCE = new MediaAlbumErrorConsumer();

    private MediaAlbumErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast assumes only Throwables arrive; any other value throws ClassCastException.
        Logger2.errorReport("MediaAlbumViewModel", (Throwable) o);
    }
}
