/*
 * Reports each Throwable it receives through Logger2 under the "BackupErrorListViewModel" tag, as
 * one shared error callback.
 */
package app.backup.settings;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class BackupErrorListErrorConsumer implements Consumer<Object> {
    public static final BackupErrorListErrorConsumer INSTANCE = new BackupErrorListErrorConsumer();

    private BackupErrorListErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast assumes only Throwables arrive; any other value throws ClassCastException.
        Logger2.errorReport("BackupErrorListViewModel", (Throwable) o);
    }
}
