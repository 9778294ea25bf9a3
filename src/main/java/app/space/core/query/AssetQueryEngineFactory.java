/*
 * Supplies a LocationUpdater to the space graph. The constructor stores five providers, two of
 * them wildcard-typed so that any subtype of the extras repository or the location resolver fits.
 * get resolves all five on each call and passes them to a new updater, so no updater is reused
 * between calls.
 */
package app.space.core.query;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.LocationStore;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.LocationResolver;
import app.location.LocationUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the space's LocationUpdater from its five providers, in its constructor's order.
 */
public final class AssetQueryEngineFactory implements Factory<LocationUpdater> {
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<? extends AssetExtraRepository> assetExtraRepositoryProvider;
    public final Provider<AssetEntryManager> assetEntryManagerProvider;
    public final Provider<LocationStore> locationStoreProvider;
    /**
     * Accepts a provider of any LocationResolver subtype, such as the object ClockFactory, whose
     * resolver posts coordinates to the server and maps each asset id to a place hash.
     */
    public final Provider<? extends LocationResolver> locationResolverProvider;

    public AssetQueryEngineFactory(Provider<AssetStore> assetStoreProvider,
                                   Provider<? extends AssetExtraRepository> assetExtraRepositoryProvider,
                                   Provider<AssetEntryManager> assetEntryManagerProvider,
                                   Provider<LocationStore> locationStoreProvider,
                                   Provider<? extends LocationResolver> locationResolverProvider) {
        this.assetStoreProvider = assetStoreProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.locationStoreProvider = locationStoreProvider;
        this.locationResolverProvider = locationResolverProvider;
    }

    @Override
    public LocationUpdater get() {
        // Argument order follows LocationUpdater's constructor: asset store, extras repository,
        // entry manager, location store, then resolver.
        return new LocationUpdater(assetStoreProvider.get(), assetExtraRepositoryProvider.get(),
                assetEntryManagerProvider.get(), locationStoreProvider.get(), locationResolverProvider.get());
    }
}
