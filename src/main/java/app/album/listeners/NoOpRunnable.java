package app.album.listeners;

import v.a.w.a;

/**
 * Stateless shared instance. run does nothing.
 */
public final class NoOpRunnable implements a {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override // v.a.w.a
    public final void run() {
    }
}
