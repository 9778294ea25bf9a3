/*
 * Gives Dagger the AutoBackupWhiteListDao as an AutoBackupRepoImpl. The provider is only stored
 * here and is asked for the database when get() runs.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.AutoBackupWhiteListDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new AutoBackupRepoImpl over the SpaceDatabase the provider supplies.
 */
public final class AutoBackupRepoImpl_Factory implements Factory<AutoBackupWhiteListDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public AutoBackupRepoImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public AutoBackupRepoImpl get() {
        // Returns the concrete class, which the Factory contract accepts because it implements
        // AutoBackupWhiteListDao.
        return new AutoBackupRepoImpl(dbProvider.get());
    }

    public static AutoBackupRepoImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new AutoBackupRepoImpl_Factory(dbProvider);
    }
}
