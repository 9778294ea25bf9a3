/*
 * Gives Dagger a ClusterRepository built from two providers, the space database and an
 * AssetEntryManager. The constructor and create only store them. Each get() reads both and builds
 * a new repository from the values of that moment.
 */
package cn.lorriren.repository.persistent;

import app.asset.entry.AssetEntryManager;
import app.cv.cluster.ClusterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ClusterRepositoryImpl over the SpaceDatabase and asset entries the
 * providers supply.
 */
public final class ClusterRepositoryImpl_Factory implements Factory<ClusterRepository> {
    public final Provider<SpaceDatabase> dbProvider;
    /**
     * The wildcard accepts a provider of any AssetEntryManager subtype; its value is passed on as
     * an AssetEntryManager.
     */
    public final Provider<? extends AssetEntryManager> assetEntryMgrProvider;

    public ClusterRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider,
            Provider<? extends AssetEntryManager> assetEntryMgrProvider) {
        this.dbProvider = dbProvider;
        this.assetEntryMgrProvider = assetEntryMgrProvider;
    }

    @Override
    public ClusterRepositoryImpl get() {
        // The constructor takes the database first, then the asset entry manager.
        return new ClusterRepositoryImpl(dbProvider.get(), assetEntryMgrProvider.get());
    }

    public static ClusterRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider,
            Provider<? extends AssetEntryManager> assetEntryMgrProvider) {
        return new ClusterRepositoryImpl_Factory(dbProvider, assetEntryMgrProvider);
    }
}
