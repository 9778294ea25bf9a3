/*
 * Dagger factory that builds a ConfigStore from two DAO providers. Each get() call resolves both
 * at that moment and returns a new store, so the factory caches nothing itself.
 */
package app.asset.entry;

import app.asset.extra.AutoBackupWhiteListDao;
import app.asset.extra.PhotoLibWhiteListDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WhiteListStoreProvider implements Factory {
    public final Provider<AutoBackupWhiteListDao> autoBackupWhiteListDaoProvider;
    public final Provider<PhotoLibWhiteListDao> photoLibWhiteListDaoProvider;

    public WhiteListStoreProvider(Provider<PhotoLibWhiteListDao> photoLibWhiteListDaoProvider, Provider<AutoBackupWhiteListDao> autoBackupWhiteListDaoProvider) {
        this.photoLibWhiteListDaoProvider = photoLibWhiteListDaoProvider;
        this.autoBackupWhiteListDaoProvider = autoBackupWhiteListDaoProvider;
    }

    @Override
    public Object get() {
        Provider<PhotoLibWhiteListDao> photoLibWhiteListDaoProvider = this.photoLibWhiteListDaoProvider;
        Provider<AutoBackupWhiteListDao> autoBackupWhiteListDaoProvider = this.autoBackupWhiteListDaoProvider;
        // The photo-library DAO is passed first and the auto-backup DAO second, matching this
        // factory's constructor order rather than the field order.
        return new ConfigStore(photoLibWhiteListDaoProvider.get(), autoBackupWhiteListDaoProvider.get());
    }
}
