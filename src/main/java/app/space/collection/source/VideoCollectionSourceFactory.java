/*
 * Supplies a MimeTypeSuggester to the space graph in the same shape as the media-type factory. The
 * three providers are kept from construction, all of them are resolved on each get, and a new
 * suggester is returned every time.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.search.MimeTypeSuggester;
import app.search.SearchDictionary;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's video collection source: the mime-type suggester (SearchEngine's mime search), which the first commit has without a factory.
 */
public final class VideoCollectionSourceFactory implements Factory<MimeTypeSuggester> {
    public final Provider<SearchDictionary> dictionary;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public VideoCollectionSourceFactory(Provider<SearchDictionary> dictionary, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.dictionary = dictionary;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public MimeTypeSuggester get() {
        // The providers are read at call time, not at construction, so a change in what they
        // supply reaches the next suggester built.
        return new MimeTypeSuggester(dictionary.get(), spaceContext.get(), getAssetEntriesByQuery.get());
    }
}
