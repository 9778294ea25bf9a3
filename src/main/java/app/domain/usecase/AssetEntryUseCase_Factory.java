package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new AssetEntryUseCase from the provided repository.
 */
public final class AssetEntryUseCase_Factory implements b {
    public final a<AssetEntryManager> localRepoProvider;

    public AssetEntryUseCase_Factory(a<AssetEntryManager> localRepoProvider) {
        this.localRepoProvider = localRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetEntryUseCase(this.localRepoProvider.get());
    }


}
