/*
 * Reports stream errors through Logger2.errorReport under a fixed tag; the shared INSTANCE holds
 * no state.
 */
package app.backup.status;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class DataStatusErrorLogger implements Consumer<Object> {
    public static final DataStatusErrorLogger INSTANCE = new DataStatusErrorLogger();

    private DataStatusErrorLogger() {
    }

    @Override
    public final void accept(Object error) {
        // A value that is not a Throwable fails the cast.
        Logger2.errorReport("Ep5DataStatusPresenter", (Throwable) error);
    }
}
