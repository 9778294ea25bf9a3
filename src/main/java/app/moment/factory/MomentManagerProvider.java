/*
 * Dagger factory that builds a new MomentManager on every get() call, taking one value from each
 * of its eight providers. Nothing is cached here, so each call asks every provider again; whether
 * those values are shared depends on the providers themselves. Arguments reach the constructor by
 * position, so the order in get() must match MomentManager's parameter list: context, recommender,
 * entry manager, asset holder, query manager, settings holder, config holder, use case.
 */
package app.moment.factory;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.domain.usecase.AssetEntryUseCase;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentManagerProvider implements Factory {
    public final Provider<SpaceContext> contextProvider;
    public final Provider<MomentRecommender> repositoryProvider;
    public final Provider<AssetEntryManager> daoProvider;
    public final Provider<AssetHolder> assetHolderProvider;
    public final Provider<AssetQueryManager> prefsProvider;
    public final Provider<SettingsHolder> settingsHolderProvider;
    public final Provider<ConfigHolder> configHolderProvider;
    public final Provider<AssetEntryUseCase> assetSourceProvider;

    public MomentManagerProvider(Provider<SpaceContext> contextProvider, Provider<MomentRecommender> repositoryProvider, Provider<AssetEntryManager> daoProvider, Provider<AssetHolder> assetHolderProvider, Provider<AssetQueryManager> prefsProvider, Provider<SettingsHolder> settingsHolderProvider, Provider<ConfigHolder> configHolderProvider, Provider<AssetEntryUseCase> assetSourceProvider) {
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
        return new MomentManager(contextProvider.get(), repositoryProvider.get(), daoProvider.get(), assetHolderProvider.get(), prefsProvider.get(), settingsHolderProvider.get(), configHolderProvider.get(), assetSourceProvider.get());
    }
}
