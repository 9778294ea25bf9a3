/*
 * Dagger factory that builds a new SyncActionRepoImpl on each get(), over the provided
 * SpaceDatabase.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncActionRepoFactory implements Factory {
    public final Provider<SpaceDatabase> spaceDatabase;

    public SyncActionRepoFactory(Provider<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    @Override
    public Object get() {
        return new SyncActionRepoImpl(this.spaceDatabase.get());
    }
}
