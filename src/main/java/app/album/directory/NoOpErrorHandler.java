/*
 * Swallows every error passed to it; the single INSTANCE is shared because nothing is kept.
 */
package app.album.directory;

import io.reactivex.functions.Consumer;

public final class NoOpErrorHandler implements Consumer {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    private NoOpErrorHandler() {
    }

    @Override
    public final void accept(Object error) {
    }
}
