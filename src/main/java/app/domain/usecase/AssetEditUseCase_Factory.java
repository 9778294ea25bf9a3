/*
 * Dagger factory that builds a new AssetEditUseCase on each get, pulling the AssetStore from its
 * provider at that moment.
 */
package app.domain.usecase;

import app.asset.entry.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetEditUseCase_Factory implements Factory {
    public final Provider<AssetStore> editRepoProvider;

    public AssetEditUseCase_Factory(Provider<AssetStore> editRepoProvider) {
        this.editRepoProvider = editRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetEditUseCase(this.editRepoProvider.get());
    }


}
