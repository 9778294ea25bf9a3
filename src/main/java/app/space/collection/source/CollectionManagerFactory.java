/*
 * Wires a space's search engine: it stores fourteen providers (the space context, ten search
 * sources, the search index, the query use case and the tokenizer), and each get() pulls a value
 * from every one into a new SearchEngine. No source is built until get() runs, and a second call
 * builds a second engine; whether its sources are the same objects as before is up to their
 * providers.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.search.AlbumSearch;
import app.search.AssetSearch;
import app.search.LocationSuggester;
import app.search.MediaTypeSuggester;
import app.search.MimeTypeSuggester;
import app.search.MomentSearchProvider;
import app.search.PeopleSearchProvider;
import app.search.SearchEngine;
import app.search.SearchTokenizer;
import app.search.TagIdSuggester;
import app.search.TagNameSuggester;
import app.search.TimeRangeSuggester;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;
import search.index.SearchIndex;

/**
 * SpaceComponent's collection manager: the search engine over its ten sources, which the first commit has without a factory.
 */
public final class CollectionManagerFactory implements Factory<SearchEngine> {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetSearch> assetSearch;
    public final Provider<TagIdSuggester> categorySearch;
    public final Provider<AlbumSearch> albumSearch;
    public final Provider<TagNameSuggester> colorSearch;
    public final Provider<PeopleSearchProvider> peopleSearch;
    public final Provider<LocationSuggester> locationSearch;
    public final Provider<MediaTypeSuggester> typeSearch;
    public final Provider<TimeRangeSuggester> timeSearch;
    public final Provider<MimeTypeSuggester> mimeSearch;
    public final Provider<MomentSearchProvider> momentSearch;
    /**
     * The wildcard lets a provider of any SearchIndex implementation be injected; its value is
     * handed on as a SearchIndex.
     */
    public final Provider<? extends SearchIndex> searchIndexRepository;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;
    public final Provider<SearchTokenizer> tokenizer;

    /**
     * Each argument is stored as it is in the field of the same name, with no null check, so a
     * missing provider only shows up when get() calls it.
     */
    public CollectionManagerFactory(Provider<SpaceContext> spaceContext, Provider<AssetSearch> assetSearch, Provider<TagIdSuggester> categorySearch, Provider<AlbumSearch> albumSearch, Provider<TagNameSuggester> colorSearch, Provider<PeopleSearchProvider> peopleSearch, Provider<LocationSuggester> locationSearch, Provider<MediaTypeSuggester> typeSearch, Provider<TimeRangeSuggester> timeSearch, Provider<MimeTypeSuggester> mimeSearch, Provider<MomentSearchProvider> momentSearch, Provider<? extends SearchIndex> searchIndexRepository, Provider<AssetQueryUseCase> getAssetEntriesByQuery, Provider<SearchTokenizer> tokenizer) {
        this.spaceContext = spaceContext;
        this.assetSearch = assetSearch;
        this.categorySearch = categorySearch;
        this.albumSearch = albumSearch;
        this.colorSearch = colorSearch;
        this.peopleSearch = peopleSearch;
        this.locationSearch = locationSearch;
        this.typeSearch = typeSearch;
        this.timeSearch = timeSearch;
        this.mimeSearch = mimeSearch;
        this.momentSearch = momentSearch;
        this.searchIndexRepository = searchIndexRepository;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
        this.tokenizer = tokenizer;
    }

    @Override
    public SearchEngine get() {
        // The providers are asked in argument order, from spaceContext to tokenizer; if one
        // throws, those after it are never asked and no engine is returned.
        return new SearchEngine(spaceContext.get(), assetSearch.get(), categorySearch.get(), albumSearch.get(), colorSearch.get(), peopleSearch.get(), locationSearch.get(), typeSearch.get(), timeSearch.get(), mimeSearch.get(), momentSearch.get(), searchIndexRepository.get(), getAssetEntriesByQuery.get(), tokenizer.get());
    }
}
