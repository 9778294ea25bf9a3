/*
 * Supplies a TagIdSuggester to the space graph. The constructor only stores four providers, and
 * get resolves every one of them on each call, building a new suggester from the space context,
 * query use case, tag store and dictionary.
 */
package app.space.collection.source;

import app.asset.entry.TagStore;
import app.domain.usecase.AssetQueryUseCase;
import app.search.SearchDictionary;
import app.search.TagIdSuggester;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's tag collection source: the tag-id suggester (SearchEngine's category search), which the first commit has without a factory.
 */
public final class TagCollectionSourceFactory implements Factory<TagIdSuggester> {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;
    public final Provider<TagStore> tagStore;
    public final Provider<SearchDictionary> dictionary;

    public TagCollectionSourceFactory(Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery, Provider<TagStore> tagStore, Provider<SearchDictionary> dictionary) {
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
        this.tagStore = tagStore;
        this.dictionary = dictionary;
    }

    @Override
    public TagIdSuggester get() {
        // The arguments follow TagIdSuggester's parameter order, which puts the space context
        // first, unlike the sibling tag-name factory; any reordering must follow that constructor.
        return new TagIdSuggester(spaceContext.get(), getAssetEntriesByQuery.get(), tagStore.get(), dictionary.get());
    }
}
