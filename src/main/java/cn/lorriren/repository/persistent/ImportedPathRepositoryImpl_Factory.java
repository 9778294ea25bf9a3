/*
 * Dagger factory for a repository over a space database; the constructor and create() only keep
 * the provider, and nothing reaches the database until get().
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.ImportedPathDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ImportedPathRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class ImportedPathRepositoryImpl_Factory implements Factory<ImportedPathDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public ImportedPathRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public ImportedPathRepositoryImpl get() {
        // The provider is asked again on every call, and nothing is cached, so each call yields a
        // new repository.
        return new ImportedPathRepositoryImpl(dbProvider.get());
    }

    public static ImportedPathRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new ImportedPathRepositoryImpl_Factory(dbProvider);
    }
}
