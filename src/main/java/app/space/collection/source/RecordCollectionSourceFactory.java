/*
 * Supplies a LocationSuggester to the space graph. The three providers are stored at construction,
 * and each get resolves them in turn and passes their values to a new suggester, so nothing is
 * cached between calls.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.domain.usecase.LocationUseCase;
import app.search.LocationSuggester;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's record collection source: the location suggester, which the first commit has without a factory.
 */
public final class RecordCollectionSourceFactory implements Factory<LocationSuggester> {
    public final Provider<LocationUseCase> getLocation;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public RecordCollectionSourceFactory(Provider<LocationUseCase> getLocation, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.getLocation = getLocation;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public LocationSuggester get() {
        // Provider order matches the suggester's constructor: location use case, then space
        // context, then query use case.
        return new LocationSuggester(getLocation.get(), spaceContext.get(), getAssetEntriesByQuery.get());
    }
}
