/*
 * Dagger factory that builds an AssetEntryManager from five injected providers. Nothing is
 * resolved when the factory is built. Each get() call resolves every provider at that moment and
 * constructs a new manager, so the factory caches nothing.
 */
package app.asset.entry;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetEntryManagerProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<LocalEntryStore> localEntryStoreProvider;
    /**
     * Supplies a ConfigStore, which get() passes as the manager's fourth argument.
     */
    public final Provider<ConfigStore> whiteListStoreProvider;

    public AssetEntryManagerProvider(Provider<AssetStore> assetStoreProvider, Provider<TagStore> tagStoreProvider, Provider<LocalEntryStore> localEntryStoreProvider, Provider<ConfigStore> whiteListStoreProvider, Provider<SpaceContext> appProvider) {
        this.assetStoreProvider = assetStoreProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
        this.whiteListStoreProvider = whiteListStoreProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        Provider<AssetStore> assetStoreProvider = this.assetStoreProvider;
        Provider<TagStore> tagStoreProvider = this.tagStoreProvider;
        Provider<LocalEntryStore> localEntryStoreProvider = this.localEntryStoreProvider;
        Provider<ConfigStore> whiteListStoreProvider = this.whiteListStoreProvider;
        Provider<SpaceContext> appProvider = this.appProvider;
        // Arguments follow the manager's constructor order, not the field order: asset store, tag
        // store, local entry store, config store, then space context.
        return new AssetEntryManager(assetStoreProvider.get(), tagStoreProvider.get(), localEntryStoreProvider.get(), whiteListStoreProvider.get(), appProvider.get());
    }
}
