/*
 * Dagger factory that returns a new LocalBackupDataSource, built over the provided SpaceDatabase,
 * on each get().
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbStoreFactory implements Factory {
    public final Provider<SpaceDatabase> spaceDatabase;

    public DbStoreFactory(Provider<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    @Override
    public Object get() {
        return new LocalBackupDataSource(this.spaceDatabase.get());
    }
}
