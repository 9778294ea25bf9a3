package app.moment.factory;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.domain.usecase.AssetEntryUseCase;

import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Creates a new MomentManager on every get call and fetches each dependency from its own provider
 * at that moment.
 */
public final class MomentManagerProvider implements b {
    public final a<SpaceContext> contextProvider;
    public final a<MomentRecommender> repositoryProvider;
    public final a<AssetEntryManager> daoProvider;
    public final a<AssetHolder> assetHolderProvider;
    public final a<AssetQueryManager> prefsProvider;
    public final a<SettingsHolder> settingsHolderProvider;
    public final a<ConfigHolder> configHolderProvider;
    public final a<AssetEntryUseCase> assetSourceProvider;

    public MomentManagerProvider(a<SpaceContext> contextProvider, a<MomentRecommender> repositoryProvider, a<AssetEntryManager> daoProvider, a<AssetHolder> assetHolderProvider, a<AssetQueryManager> prefsProvider, a<SettingsHolder> settingsHolderProvider, a<ConfigHolder> configHolderProvider, a<AssetEntryUseCase> assetSourceProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.daoProvider = daoProvider;
        this.assetHolderProvider = assetHolderProvider;
        this.prefsProvider = prefsProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.configHolderProvider = configHolderProvider;
        this.assetSourceProvider = assetSourceProvider;
    }

    @Override
    public Object get() {
        // Argument order must match MomentManager's constructor. All eight providers are called,
        // including those whose values MomentManager does not keep.
        return new MomentManager(contextProvider.get(), repositoryProvider.get(), daoProvider.get(), assetHolderProvider.get(), prefsProvider.get(), settingsHolderProvider.get(), configHolderProvider.get(), assetSourceProvider.get());
    }
}
