/*
 * Gives Dagger the PhotoLibWhiteListDao as a ConfigRepositoryImpl. The provider is only kept here
 * and is asked for the database when get() runs.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.PhotoLibWhiteListDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ConfigRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class ConfigRepositoryImpl_Factory implements Factory<PhotoLibWhiteListDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public ConfigRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public ConfigRepositoryImpl get() {
        // Returns the concrete class, which the Factory contract accepts because it implements
        // PhotoLibWhiteListDao.
        return new ConfigRepositoryImpl(dbProvider.get());
    }

    public static ConfigRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new ConfigRepositoryImpl_Factory(dbProvider);
    }
}
