package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

public final class SyncActionRepoFactory implements b {
    public final a<SpaceDatabase> spaceDatabase;

    public SyncActionRepoFactory(a<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    /**
     * Creates a new SyncActionRepoImpl bound to the SpaceDatabase obtained on this call.
     */
    @Override
    public Object get() {
        return new SyncActionRepoImpl(this.spaceDatabase.get());
    }
}
