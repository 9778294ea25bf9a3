package app.backup.data;

import app.sync.SyncManager;

import t.a.b;

import w.a.a;

public final class ActionFactory implements b {
    public final a<SyncManager> syncManager;

    public ActionFactory(a<SyncManager> syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Each call returns a new Md5FixRepositoryImpl wrapping the supplied SyncManager.
     */
    @Override
    public Object get() {
        return new Md5FixRepositoryImpl(this.syncManager.get());
    }
}
