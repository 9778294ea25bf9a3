/*
 * Dagger factory for the people mark repository; neither the constructor nor create() touches the
 * database, which is fetched from the provider only inside get().
 */
package cn.lorriren.repository.persistent;

import app.people.repository.PeopleMarkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new PeopleMarkRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class PeopleMarkRepositoryImpl_Factory implements Factory<PeopleMarkRepository> {
    public final Provider<SpaceDatabase> dbProvider;

    public PeopleMarkRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public PeopleMarkRepositoryImpl get() {
        // Repositories are not cached here; each call builds a new one.
        return new PeopleMarkRepositoryImpl(dbProvider.get());
    }

    public static PeopleMarkRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new PeopleMarkRepositoryImpl_Factory(dbProvider);
    }
}
