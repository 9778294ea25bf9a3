package app.domain.usecase;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.TagStore;
import app.location.LocationUpdater;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new CategoryTagLoader, so its load-once guard holds per instance, not across
 * instances.
 */
public final class CategoryTagLoader_Factory implements b {
    public final a<LocationUpdater> cacheProvider;
    public final a<AssetEntryManager> localRepoProvider;
    public final a<TagStore> tagRepoProvider;

    public CategoryTagLoader_Factory(a<LocationUpdater> cacheProvider,a<AssetEntryManager> localRepoProvider,a<TagStore> tagRepoProvider) {
        this.cacheProvider = cacheProvider;
        this.localRepoProvider = localRepoProvider;
        this.tagRepoProvider = tagRepoProvider;
    }

    @Override
    public Object get() {
        return new CategoryTagLoader(this.cacheProvider.get(),this.localRepoProvider.get(),this.tagRepoProvider.get());
    }

}
