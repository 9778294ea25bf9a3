/*
 * Supplies a MediaTypeSuggester to the space graph. The constructor keeps three providers, and get
 * resolves all of them on every call, so each call returns a new suggester built from the
 * dictionary, space context and asset query use case those providers hand out at that moment.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.search.MediaTypeSuggester;
import app.search.SearchDictionary;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's recent collection source: the media-type suggester (SearchEngine's type search), which the first commit has without a factory.
 */
public final class RecentCollectionSourceFactory implements Factory<MediaTypeSuggester> {
    public final Provider<SearchDictionary> dictionary;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public RecentCollectionSourceFactory(Provider<SearchDictionary> dictionary, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.dictionary = dictionary;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public MediaTypeSuggester get() {
        // Arguments go dictionary, space context, then query use case, as the suggester's
        // constructor takes them; two calls never return the same instance.
        return new MediaTypeSuggester(dictionary.get(), spaceContext.get(), getAssetEntriesByQuery.get());
    }
}
