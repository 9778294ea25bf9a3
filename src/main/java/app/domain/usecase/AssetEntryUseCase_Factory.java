/*
 * Dagger factory that builds a new AssetEntryUseCase on each get, pulling the AssetEntryManager
 * from its provider at that moment.
 */
package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetEntryUseCase_Factory implements Factory {
    public final Provider<AssetEntryManager> localRepoProvider;

    public AssetEntryUseCase_Factory(Provider<AssetEntryManager> localRepoProvider) {
        this.localRepoProvider = localRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetEntryUseCase(this.localRepoProvider.get());
    }


}
