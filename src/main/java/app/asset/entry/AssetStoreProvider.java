/*
 * Dagger factory that builds an AssetStore from the space context, the asset DAO and a
 * ChangeRelay. Each get() call resolves all three providers and returns a new store.
 */
package app.asset.entry;

import app.asset.extra.AssetDao;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetStoreProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<AssetDao> assetDaoProvider;
    public final Provider<ChangeRelay> changeRelayProvider;

    public AssetStoreProvider(Provider<SpaceContext> appProvider, Provider<AssetDao> assetDaoProvider, Provider<ChangeRelay> changeRelayProvider) {
        this.appProvider = appProvider;
        this.assetDaoProvider = assetDaoProvider;
        this.changeRelayProvider = changeRelayProvider;
    }

    @Override
    public Object get() {
        Provider<SpaceContext> appProvider = this.appProvider;
        Provider<AssetDao> assetDaoProvider = this.assetDaoProvider;
        Provider<ChangeRelay> changeRelayProvider = this.changeRelayProvider;
        // Arguments follow this factory's constructor order: context, DAO, then relay.
        return new AssetStore(appProvider.get(), assetDaoProvider.get(), changeRelayProvider.get());
    }
}
