/*
 * Supplies a TagNameSuggester to the space graph. The four providers stored by the constructor are
 * resolved on every get, so each call yields a new suggester, and any sharing of the tag store,
 * space context, query use case or dictionary is decided by those providers.
 */
package app.space.collection.source;

import app.asset.entry.TagStore;
import app.domain.usecase.AssetQueryUseCase;
import app.search.SearchDictionary;
import app.search.TagNameSuggester;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's tag group collection source: the tag-name suggester (SearchEngine's color search), which the first commit has without a factory.
 */
public final class TagGroupCollectionSourceFactory implements Factory<TagNameSuggester> {
    public final Provider<TagStore> tagStore;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;
    public final Provider<SearchDictionary> dictionary;

    public TagGroupCollectionSourceFactory(Provider<TagStore> tagStore, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery, Provider<SearchDictionary> dictionary) {
        this.tagStore = tagStore;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
        this.dictionary = dictionary;
    }

    @Override
    public TagNameSuggester get() {
        // Tag store comes first here, then space context, query use case and dictionary, matching
        // this suggester's constructor rather than TagIdSuggester's order.
        return new TagNameSuggester(tagStore.get(), spaceContext.get(), getAssetEntriesByQuery.get(), dictionary.get());
    }
}
