/*
 * Ignores each error it receives; the single INSTANCE is shared because it holds no state.
 */
package app.backup.status;

import io.reactivex.functions.Consumer;

public final class SilentErrorHandler implements Consumer {
    public static final SilentErrorHandler INSTANCE = new SilentErrorHandler();

    private SilentErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
    }
}
