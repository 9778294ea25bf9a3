/*
 * Discards every value it receives; one shared INSTANCE serves all callers because it holds no
 * state.
 */
package app.album.action;

import io.reactivex.functions.Consumer;

public final class AlbumFlagConsumer implements Consumer {
    public static final AlbumFlagConsumer INSTANCE = new AlbumFlagConsumer();

    private AlbumFlagConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
