/*
 * Action whose run does nothing, shared through INSTANCE where a completion callback is required
 * but no work is needed.
 */
package app.album.listeners;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
