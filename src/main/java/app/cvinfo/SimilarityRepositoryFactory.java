/*
 * Dagger factory that creates a new SimilarityRepositoryImpl on each get, backed by the
 * SpaceDatabase from its provider.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimilarityRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public SimilarityRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new SimilarityRepositoryImpl(this.databaseProvider.get());
    }
}
