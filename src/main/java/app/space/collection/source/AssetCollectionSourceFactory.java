/*
 * Keeps four providers and builds a new AssetSearch from them on every get(), asking each provider
 * for its value only then; the fields are set once by the constructor.
 */
package app.space.collection.source;

import app.asset.entry.AssetEntryManager;
import app.asset.extra.AssetExtraRepository;
import app.domain.usecase.AssetQueryUseCase;
import app.search.AssetSearch;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's asset collection source: the asset search, which the first commit has without a factory.
 */
public final class AssetCollectionSourceFactory implements Factory<AssetSearch> {
    public final Provider<SpaceContext> spaceContext;
    /**
     * Wildcard-typed, so a provider of any AssetExtraRepository subtype can be passed in.
     */
    public final Provider<? extends AssetExtraRepository> assetExtraRepository;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public AssetCollectionSourceFactory(Provider<SpaceContext> spaceContext, Provider<? extends AssetExtraRepository> assetExtraRepository, Provider<AssetEntryManager> assetEntryMgr, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.spaceContext = spaceContext;
        this.assetExtraRepository = assetExtraRepository;
        this.assetEntryMgr = assetEntryMgr;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public AssetSearch get() {
        // Java evaluates these arguments left to right, so the providers are asked in this order
        // and one that throws leaves the later ones unasked.
        return new AssetSearch(spaceContext.get(), assetExtraRepository.get(), assetEntryMgr.get(), getAssetEntriesByQuery.get());
    }
}
