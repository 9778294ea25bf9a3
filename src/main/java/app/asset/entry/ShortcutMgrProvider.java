/*
 * Dagger factory that builds a ShortcutMgr from five providers. Each get() call resolves every
 * provider at that moment, so each call yields a new manager.
 */
package app.asset.entry;

import app.asset.extra.AlbumDao;
import app.asset.extra.ShortcutDao;
import app.people.usecase.GetPeoples;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutMgrProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<AlbumDao> cacheProvider;
    public final Provider<AssetQueryManager> assetQueryManagerProvider;
    public final Provider<GetPeoples> scanProvider;
    /**
     * Declared with a wildcard so a provider of any ShortcutDao subtype can be injected; get()
     * passes its value as the third argument.
     */
    public final Provider<? extends ShortcutDao> settingsProvider;

    public ShortcutMgrProvider(Provider<SpaceContext> appProvider, Provider<AssetQueryManager> assetQueryManagerProvider, Provider<? extends ShortcutDao> settingsProvider, Provider<GetPeoples> scanProvider, Provider<AlbumDao> cacheProvider) {
        this.appProvider = appProvider;
        this.assetQueryManagerProvider = assetQueryManagerProvider;
        this.settingsProvider = settingsProvider;
        this.scanProvider = scanProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        Provider<SpaceContext> appProvider = this.appProvider;
        Provider<AssetQueryManager> assetQueryManagerProvider = this.assetQueryManagerProvider;
        Provider<? extends ShortcutDao> settingsProvider = this.settingsProvider;
        Provider<GetPeoples> scanProvider = this.scanProvider;
        Provider<AlbumDao> cacheProvider = this.cacheProvider;
        // Argument order: space context, query manager, shortcut DAO, GetPeoples use case, then
        // album DAO.
        return new ShortcutMgr(appProvider.get(), assetQueryManagerProvider.get(), settingsProvider.get(), scanProvider.get(), cacheProvider.get());
    }
}
