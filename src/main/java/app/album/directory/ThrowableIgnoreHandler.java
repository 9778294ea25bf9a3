/*
 * Ignores each value it receives, errors included; one shared INSTANCE serves all callers as it
 * holds no state.
 */
package app.album.directory;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreHandler implements Consumer {
    public static final ThrowableIgnoreHandler INSTANCE = new ThrowableIgnoreHandler();

    private ThrowableIgnoreHandler() {
    }

    @Override
    public final void accept(Object it) {
    }
}
