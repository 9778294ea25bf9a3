package app.space.core.model.usecase;

import app.domain.usecase.AssetQueryUseCase;
import app.domain.usecase.LocationUseCase;

/**
 * The space's asset-page use case: the asset records (locations) and the tag index (asset queries)
 * that a page of assets is read from.
 */
public class GetAssetPage {
    public final LocationUseCase assetRecords;
    public final AssetQueryUseCase tagIndex;

    public GetAssetPage(LocationUseCase assetRecords, AssetQueryUseCase tagIndex) {
        this.assetRecords = assetRecords;
        this.tagIndex = tagIndex;
    }
}
