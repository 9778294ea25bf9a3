package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

public final class DbStoreFactory implements b {
    public final a<SpaceDatabase> spaceDatabase;

    public DbStoreFactory(a<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    /**
     * Each call returns a new LocalBackupDataSource over the supplied SpaceDatabase.
     */
    @Override
    public Object get() {
        return new LocalBackupDataSource(this.spaceDatabase.get());
    }
}
