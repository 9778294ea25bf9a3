/*
 * Gives Dagger an AssetExtraRepository built from a SpaceDatabase provider. The constructor and
 * create only keep the provider, so no database is fetched until get() runs.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.AssetExtraRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new AssetExtraRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class AssetExtraRepositoryImpl_Factory implements Factory<AssetExtraRepository> {
    /**
     * Read afresh on every get(), so each repository takes whatever database the provider hands
     * out at that call.
     */
    public final Provider<SpaceDatabase> dbProvider;

    public AssetExtraRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public AssetExtraRepositoryImpl get() {
        return new AssetExtraRepositoryImpl(dbProvider.get());
    }

    public static AssetExtraRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new AssetExtraRepositoryImpl_Factory(dbProvider);
    }
}
