/*
 * Dagger factory that wraps the asset store from its provider in a new SpaceRemoteDataSource each
 * time get() runs.
 */
package app.space.remote;

import dagger.internal.Preconditions;

import app.asset.entry.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductFactory implements Factory {
    /**
     * Kept from the constructor; get() builds the data source from the store provider alone.
     */
    public final FactoryModule module;
    public final Provider<AssetStore> aProvider;

    public ProductFactory(FactoryModule aModule, Provider<AssetStore> aProvider) {
        module = aModule;
        this.aProvider = aProvider;
    }

    @Override
    public Object get() {
        AssetStore store = aProvider.get();
        SpaceRemoteDataSource source = new SpaceRemoteDataSource(store);
        Preconditions.checkNotNull(source, "Cannot return null from a non-@Nullable @Provides method");
        return source;
    }
}
