/*
 * Gives Dagger the AssetDao as an AssetRepositoryImpl. The constructor and create only store the
 * provider, and the database is looked up when get() runs.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new AssetRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class AssetRepositoryImpl_Factory implements Factory<AssetDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public AssetRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public AssetRepositoryImpl get() {
        // Returns the concrete class, which the Factory<AssetDao> contract accepts because it
        // implements AssetDao.
        return new AssetRepositoryImpl(dbProvider.get());
    }

    public static AssetRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new AssetRepositoryImpl_Factory(dbProvider);
    }
}
