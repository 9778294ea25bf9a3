/*
 * Supplies a PeopleStore to the space graph. The constructor keeps four providers, and get builds
 * a new store on each call from the tag store and the people-mark repository resolved at that
 * moment.
 */
package app.space.core.person.repo;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.TagStore;
import app.cv.cluster.ClusterRepository;
import app.people.PeopleStore;
import app.people.repository.PeopleMarkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the space's PeopleStore over the face clusters, the people marks, the tags and the asset
 * entries, in that order.
 */
public final class PersonStoreFactory implements Factory<PeopleStore> {
    /**
     * The wildcard accepts a provider of any ClusterRepository subtype.
     */
    public final Provider<? extends ClusterRepository> clusterRepositoryProvider;
    public final Provider<? extends PeopleMarkRepository> peopleMarkRepositoryProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<AssetEntryManager> assetEntryManagerProvider;

    public PersonStoreFactory(Provider<? extends ClusterRepository> clusterRepositoryProvider,
                              Provider<? extends PeopleMarkRepository> peopleMarkRepositoryProvider,
                              Provider<TagStore> tagStoreProvider, Provider<AssetEntryManager> assetEntryManagerProvider) {
        this.clusterRepositoryProvider = clusterRepositoryProvider;
        this.peopleMarkRepositoryProvider = peopleMarkRepositoryProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.assetEntryManagerProvider = assetEntryManagerProvider;
    }

    @Override
    public PeopleStore get() {
        // The tag store goes first, then the people-mark repository, which is the reverse of their
        // field order here. The PeopleStore constructor fixes that order.
        return new PeopleStore(tagStoreProvider.get(), peopleMarkRepositoryProvider.get());
    }
}
