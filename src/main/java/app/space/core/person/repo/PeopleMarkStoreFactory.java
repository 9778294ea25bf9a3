/*
 * Supplies a PeopleManager to the space graph. The constructor keeps five providers, and get
 * builds a new manager on each call from the people store that its provider returns at that time.
 * Whether managers built by repeated calls share one store therefore depends on how that provider
 * is scoped, not on this class.
 */
package app.space.core.person.repo;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.ChangeRelay;
import app.cv.cluster.ClusterRepository;
import app.people.PeopleManager;
import app.people.PeopleStore;
import app.people.repository.PeopleMarkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the space's PeopleManager, which marks, renames and hides people, over the clusters, the
 * people store, the change relay, the asset entries and the people marks, in that order.
 */
public final class PeopleMarkStoreFactory implements Factory<PeopleManager> {
    /**
     * The wildcard lets the graph pass a provider of any ClusterRepository subtype without a cast;
     * the people-mark provider below is typed the same way.
     */
    public final Provider<? extends ClusterRepository> clusterRepositoryProvider;
    public final Provider<PeopleStore> peopleStoreProvider;
    public final Provider<ChangeRelay> changeRelayProvider;
    public final Provider<AssetEntryManager> assetEntryManagerProvider;
    public final Provider<? extends PeopleMarkRepository> peopleMarkRepositoryProvider;

    public PeopleMarkStoreFactory(Provider<? extends ClusterRepository> clusterRepositoryProvider,
                                  Provider<PeopleStore> peopleStoreProvider, Provider<ChangeRelay> changeRelayProvider,
                                  Provider<AssetEntryManager> assetEntryManagerProvider,
                                  Provider<? extends PeopleMarkRepository> peopleMarkRepositoryProvider) {
        this.clusterRepositoryProvider = clusterRepositoryProvider;
        this.peopleStoreProvider = peopleStoreProvider;
        this.changeRelayProvider = changeRelayProvider;
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.peopleMarkRepositoryProvider = peopleMarkRepositoryProvider;
    }

    @Override
    public PeopleManager get() {
        // Each call resolves the people-store provider at that moment and wraps the result in a
        // fresh manager, its single constructor argument.
        return new PeopleManager(peopleStoreProvider.get());
    }
}
