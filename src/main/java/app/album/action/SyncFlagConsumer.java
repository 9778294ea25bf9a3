/*
 * Discards each value it is handed; one shared INSTANCE is enough since it holds no state.
 */
package app.album.action;

import io.reactivex.functions.Consumer;

public final class SyncFlagConsumer implements Consumer {
    public static final SyncFlagConsumer INSTANCE = new SyncFlagConsumer();

    private SyncFlagConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
