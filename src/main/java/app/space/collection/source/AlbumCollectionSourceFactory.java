/*
 * Holds five providers and on each get() pulls one value from each, left to right, into a new
 * AlbumSearch, so nothing is built before get() runs and every call yields a separate AlbumSearch.
 */
package app.space.collection.source;

import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.domain.usecase.AssetQueryUseCase;
import app.search.AlbumSearch;
import app.search.SearchDictionary;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's album collection source: the album search, which the first commit has without a factory.
 */
public final class AlbumCollectionSourceFactory implements Factory<AlbumSearch> {
    public final Provider<TagStore> tagStore;
    /**
     * The wildcard accepts a provider of any AlbumDao subtype; its value is passed on as an
     * AlbumDao.
     */
    public final Provider<? extends AlbumDao> albumRepository;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<SearchDictionary> dictionary;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    public AlbumCollectionSourceFactory(Provider<TagStore> tagStore, Provider<? extends AlbumDao> albumRepository, Provider<SpaceContext> spaceContext, Provider<SearchDictionary> dictionary, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.tagStore = tagStore;
        this.albumRepository = albumRepository;
        this.spaceContext = spaceContext;
        this.dictionary = dictionary;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public AlbumSearch get() {
        // Whether the dependencies are shared between calls is decided by their providers, not
        // here; a provider that throws stops the ones after it.
        return new AlbumSearch(tagStore.get(), albumRepository.get(), spaceContext.get(), dictionary.get(), getAssetEntriesByQuery.get());
    }
}
