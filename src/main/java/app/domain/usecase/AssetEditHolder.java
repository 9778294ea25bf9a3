package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

public class AssetEditHolder {
    public AssetEditHolder(AssetEditUseCase useCase, AssetEntryManager repo) {
    }
}
