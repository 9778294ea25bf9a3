/*
 * Dagger factory that builds a new AssetQueryUseCase on each get, pulling the AssetQueryManager
 * from its provider at that moment.
 */
package app.domain.usecase;

import app.asset.entry.AssetQueryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetQueryUseCase_Factory implements Factory {
    public final Provider<AssetQueryManager> queryRepoProvider;

    public AssetQueryUseCase_Factory(Provider<AssetQueryManager> queryRepoProvider) {
        this.queryRepoProvider = queryRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetQueryUseCase(this.queryRepoProvider.get());
    }


}
