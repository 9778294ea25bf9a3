package app.space.core.model.usecase;

import app.asset.entry.LocationStore;
import app.domain.usecase.LocationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The space graph's record source over the location store: each get builds a new LocationUseCase
 * from the store the provider holds at that moment.
 */
public final class AssetRecordSourceFactory implements Factory<LocationUseCase> {
    public final Provider<LocationStore> locationStoreProvider;

    public AssetRecordSourceFactory(Provider<LocationStore> locationStoreProvider) {
        this.locationStoreProvider = locationStoreProvider;
    }

    @Override
    public LocationUseCase get() {
        return new LocationUseCase(locationStoreProvider.get());
    }
}
