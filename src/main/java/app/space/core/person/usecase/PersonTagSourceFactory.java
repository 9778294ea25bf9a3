/*
 * Supplies GetPeoples use cases to the space graph. Each get resolves the people store, the tag
 * store and the people manager at that moment and passes them, in that order, to a new use case.
 * The three providers are kept unchanged from construction.
 */
package app.space.core.person.usecase;

import app.asset.entry.TagStore;
import app.people.PeopleManager;
import app.people.PeopleStore;
import app.people.usecase.GetPeoples;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new GetPeoples over the people store, the tag store and the people manager.
 */
public final class PersonTagSourceFactory implements Factory<GetPeoples> {
    public final Provider<PeopleStore> peopleStoreProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<PeopleManager> peopleManagerProvider;

    public PersonTagSourceFactory(Provider<PeopleStore> peopleStoreProvider, Provider<TagStore> tagStoreProvider,
                                  Provider<PeopleManager> peopleManagerProvider) {
        this.peopleStoreProvider = peopleStoreProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.peopleManagerProvider = peopleManagerProvider;
    }

    @Override
    public GetPeoples get() {
        // A new GetPeoples is built on each call; whether its collaborators are shared with other
        // callers is decided by the providers, not here.
        return new GetPeoples(peopleStoreProvider.get(), tagStoreProvider.get(), peopleManagerProvider.get());
    }
}
