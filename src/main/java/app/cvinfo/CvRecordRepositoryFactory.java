/*
 * Dagger factory that creates a new CvRecordRepositoryImpl on each get, backed by the
 * SpaceDatabase taken from its provider at that moment.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvRecordRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public CvRecordRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new CvRecordRepositoryImpl(this.databaseProvider.get());
    }
}
