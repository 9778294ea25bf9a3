/*
 * Reports each error it receives through Logger2.errorReport under a fixed tag; one shared
 * INSTANCE serves every subscription.
 */
package app.album.action;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class RemoveMediaErrorHandler implements Consumer {
    public static final RemoveMediaErrorHandler INSTANCE = new RemoveMediaErrorHandler();

    private RemoveMediaErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // The cast requires a Throwable; any other value throws ClassCastException.
        Logger2.errorReport("RemoveMediaFromAlbumAction", (Throwable) it);
    }
}
