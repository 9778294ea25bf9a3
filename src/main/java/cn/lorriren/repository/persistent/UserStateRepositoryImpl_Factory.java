/*
 * A provider-backed factory: get() asks dbProvider for a SpaceDatabase each time and wraps it in a
 * fresh repository, so no instance is cached here.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.UserStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new UserStateRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class UserStateRepositoryImpl_Factory implements Factory<UserStateRepository> {
    public final Provider<SpaceDatabase> dbProvider;

    public UserStateRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public UserStateRepositoryImpl get() {
        return new UserStateRepositoryImpl(dbProvider.get());
    }

    /**
     * Static entry point that only wraps the given provider; nothing is built until get() runs.
     */
    public static UserStateRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new UserStateRepositoryImpl_Factory(dbProvider);
    }
}
