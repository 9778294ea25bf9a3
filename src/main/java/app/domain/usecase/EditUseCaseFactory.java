package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new AssetEditContext (the edit use case) from the provided repository and edit use case.
 */
public final class EditUseCaseFactory implements Factory {
    public final Provider<AssetEntryManager> localRepoProvider;
    public final Provider<AssetEditUseCase> editUseCaseProvider;

    public EditUseCaseFactory(Provider<AssetEntryManager> localRepoProvider, Provider<AssetEditUseCase> editUseCaseProvider) {
        this.localRepoProvider = localRepoProvider;
        this.editUseCaseProvider = editUseCaseProvider;
    }

    @Override
    public Object get() {
        return new AssetEditContext(this.localRepoProvider.get(), this.editUseCaseProvider.get());
    }


}
