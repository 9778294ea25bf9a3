/*
 * Builds a new PeopleSearchProvider on each get() from the people store, the space context and the
 * query use case, taken from their providers in that order at call time.
 */
package app.space.collection.source;

import app.domain.usecase.AssetQueryUseCase;
import app.people.PeopleStore;
import app.search.PeopleSearchProvider;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's person collection source: the people search, which the first commit has without a factory.
 */
public final class PersonCollectionSourceFactory implements Factory<PeopleSearchProvider> {
    public final Provider<PeopleStore> peopleStore;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryUseCase> getAssetEntriesByQuery;

    /**
     * The three providers are only stored here; none is called until get(), so creating this
     * factory builds no store or context.
     */
    public PersonCollectionSourceFactory(Provider<PeopleStore> peopleStore, Provider<SpaceContext> spaceContext, Provider<AssetQueryUseCase> getAssetEntriesByQuery) {
        this.peopleStore = peopleStore;
        this.spaceContext = spaceContext;
        this.getAssetEntriesByQuery = getAssetEntriesByQuery;
    }

    @Override
    public PeopleSearchProvider get() {
        return new PeopleSearchProvider(peopleStore.get(), spaceContext.get(), getAssetEntriesByQuery.get());
    }
}
