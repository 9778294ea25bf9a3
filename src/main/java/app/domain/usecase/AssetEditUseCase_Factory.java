package app.domain.usecase;

import app.asset.entry.AssetStore;

import t.a.b;

import w.a.a;

/**
 * Each get builds a new AssetEditUseCase from the current provider.
 */
public final class AssetEditUseCase_Factory implements b {
    public final a<AssetStore> editRepoProvider;

    public AssetEditUseCase_Factory(a<AssetStore> editRepoProvider) {
        this.editRepoProvider = editRepoProvider;
    }

    @Override
    public Object get() {
        return new AssetEditUseCase(this.editRepoProvider.get());
    }


}
