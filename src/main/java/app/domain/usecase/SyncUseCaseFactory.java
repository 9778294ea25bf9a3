package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new SyncUseCase; the edit use case is the first argument and the repository
 * the second.
 */
public final class SyncUseCaseFactory implements b {
    public final a<AssetEditUseCase> editUseCaseProvider;
    public final a<AssetEntryManager> localRepoProvider;

    public SyncUseCaseFactory(a<AssetEditUseCase> editUseCaseProvider, a<AssetEntryManager> localRepoProvider) {
        this.editUseCaseProvider = editUseCaseProvider;
        this.localRepoProvider = localRepoProvider;
    }

    @Override
    public Object get() {
        return new SyncUseCase(this.editUseCaseProvider.get(), this.localRepoProvider.get());
    }


}
