/*
 * Builds the time-range suggester from three providers: each get() takes the keyword dictionary,
 * the space context and the query use case, in that order, and returns a new TimeRangeSuggester.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.search.SearchDictionary;
import app.search.TimeRangeSuggester;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's favorite collection source: the time-range suggester (SearchEngine's time search), which the first commit has without a factory.
 */
public final class FavoriteCollectionSourceFactory implements Factory<TimeRangeSuggester> {
    public final Provider<SearchDictionary> dictionary;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public FavoriteCollectionSourceFactory(Provider<SearchDictionary> dictionary, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.dictionary = dictionary;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public TimeRangeSuggester get() {
        // If the dictionary provider hands out one shared instance, this suggester works on the
        // same dictionary as the other sources that take it.
        return new TimeRangeSuggester(dictionary.get(), spaceContext.get(), getAssetEntriesByQuery.get());
    }
}
