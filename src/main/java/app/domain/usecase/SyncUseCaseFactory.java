package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new AssetEditHolder (the sync use case); the edit use case is the first argument and the repository
 * the second.
 */
public final class SyncUseCaseFactory implements Factory {
    public final Provider<AssetEditUseCase> editUseCaseProvider;
    public final Provider<AssetEntryManager> localRepoProvider;

    public SyncUseCaseFactory(Provider<AssetEditUseCase> editUseCaseProvider, Provider<AssetEntryManager> localRepoProvider) {
        this.editUseCaseProvider = editUseCaseProvider;
        this.localRepoProvider = localRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetEditHolder(this.editUseCaseProvider.get(), this.localRepoProvider.get());
    }


}
