/*
 * Supplies the SpaceRepository binding through Dagger's Factory: create wraps the SpaceDatabase
 * provider, and get resolves it on each call and passes the result to the SpaceRepositoryImpl
 * constructor.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import app.space.repository.SpaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new SpaceRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class SpaceRepositoryImpl_Factory implements Factory<SpaceRepository> {
    /**
     * Resolved only in get, never in the constructor.
     */
    public final Provider<SpaceDatabase> dbProvider;

    public SpaceRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public SpaceRepositoryImpl get() {
        return new SpaceRepositoryImpl(dbProvider.get());
    }

    public static SpaceRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new SpaceRepositoryImpl_Factory(dbProvider);
    }
}
