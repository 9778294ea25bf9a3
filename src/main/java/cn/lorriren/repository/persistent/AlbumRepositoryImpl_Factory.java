/*
 * Dagger factory for the AlbumDao binding: it keeps the SpaceDatabase provider passed to create or
 * the constructor, and calls it on every get, so a new AlbumRepositoryImpl is built on every call.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.AlbumDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new AlbumRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class AlbumRepositoryImpl_Factory implements Factory<AlbumDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public AlbumRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public AlbumRepositoryImpl get() {
        return new AlbumRepositoryImpl(dbProvider.get());
    }

    public static AlbumRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new AlbumRepositoryImpl_Factory(dbProvider);
    }
}
