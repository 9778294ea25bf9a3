/*
 * Dagger factory that returns a new Md5FixRepositoryImpl built from the provided SyncManager on
 * each get().
 */
package app.backup.data;

import app.sync.SyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionFactory implements Factory {
    public final Provider<SyncManager> syncManager;

    public ActionFactory(Provider<SyncManager> syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public Object get() {
        return new Md5FixRepositoryImpl(this.syncManager.get());
    }
}
