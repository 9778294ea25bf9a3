/*
 * Dagger factory that creates a new FaceClusterRelationRepositoryImpl on each get, backed by the
 * SpaceDatabase from its provider.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceClusterRelationRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public FaceClusterRelationRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new FaceClusterRelationRepositoryImpl(this.databaseProvider.get());
    }
}
