package app.backup.settings;

import app.util3.Logger2;

import v.a.w.e;

/**
 * Shared stateless instance. Each value is cast to Throwable and reported under the
 * BackupErrorListViewModel tag.
 */
public final class BackupErrorListErrorConsumer implements e {
    public static final BackupErrorListErrorConsumer INSTANCE = new BackupErrorListErrorConsumer();

    private BackupErrorListErrorConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        Logger2.errorReport("BackupErrorListViewModel", (Throwable) o);
    }
}
