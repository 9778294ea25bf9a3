/*
 * Dagger factory that builds a new AssetPageTokenStore on each get(), over the provided
 * SpaceDatabase.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetPageTokenStoreFactory implements Factory {
    public final Provider<SpaceDatabase> spaceDatabase;

    public AssetPageTokenStoreFactory(Provider<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    @Override
    public Object get() {
        return new AssetPageTokenStore(this.spaceDatabase.get());
    }
}
