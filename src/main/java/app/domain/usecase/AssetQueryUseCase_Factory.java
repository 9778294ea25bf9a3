package app.domain.usecase;

import app.asset.entry.AssetQueryManager;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new AssetQueryUseCase from the provided query manager.
 */
public final class AssetQueryUseCase_Factory implements b {
    public final a<AssetQueryManager> queryRepoProvider;

    public AssetQueryUseCase_Factory(a<AssetQueryManager> queryRepoProvider) {
        this.queryRepoProvider = queryRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetQueryUseCase(this.queryRepoProvider.get());
    }


}
