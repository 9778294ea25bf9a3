/*
 * Dagger factory for CategoryTagLoader: each get pulls a LocationUpdater, an AssetEntryManager and
 * a TagStore from their providers and builds a new loader. Each loader has its own started flag,
 * so loaders from separate get calls would each run load's setup.
 */
package app.domain.usecase;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.TagStore;
import app.location.LocationUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryTagLoader_Factory implements Factory {
    public final Provider<LocationUpdater> cacheProvider;
    public final Provider<AssetEntryManager> localRepoProvider;
    public final Provider<TagStore> tagRepoProvider;

    public CategoryTagLoader_Factory(Provider<LocationUpdater> cacheProvider,Provider<AssetEntryManager> localRepoProvider,Provider<TagStore> tagRepoProvider) {
        this.cacheProvider = cacheProvider;
        this.localRepoProvider = localRepoProvider;
        this.tagRepoProvider = tagRepoProvider;
    }

    @Override
    public Object get() {
        return new CategoryTagLoader(this.cacheProvider.get(),this.localRepoProvider.get(),this.tagRepoProvider.get());
    }

}
