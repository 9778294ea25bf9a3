package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new EditUseCase from the provided repository and edit use case.
 */
public final class EditUseCaseFactory implements b {
    public final a<AssetEntryManager> localRepoProvider;
    public final a<AssetEditUseCase> editUseCaseProvider;

    public EditUseCaseFactory(a<AssetEntryManager> localRepoProvider, a<AssetEditUseCase> editUseCaseProvider) {
        this.localRepoProvider = localRepoProvider;
        this.editUseCaseProvider = editUseCaseProvider;
    }

    @Override
    public Object get() {
        return new EditUseCase(this.localRepoProvider.get(), this.editUseCaseProvider.get());
    }


}
