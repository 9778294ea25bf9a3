/*
 * Dagger factory that creates a new MomentRepositoryImpl on each get, backed by the SpaceDatabase
 * from its provider at that moment.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public MomentRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new MomentRepositoryImpl(this.databaseProvider.get());
    }
}
