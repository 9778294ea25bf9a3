/*
 * Dagger factory that builds a DalsaVexProcessor from a space context, a space cache, a space
 * repository, an asset store and user state. The constructor only stores the providers; get()
 * queries each one once per call, in that order, so every call yields a new processor.
 */
package app.space.remote;

import dagger.internal.Preconditions;

import app.space.SpaceContext;
import app.asset.entry.AssetStore;
import app.domain.usecase.SpaceUserState;
import module.provider.SpaceCache;
import app.space.repository.SpaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFactory implements Factory {
    public final Provider<SpaceContext> aSpaceContextProvider;
    public final Provider<SpaceCache> aSpaceCacheProvider;
    public final Provider<SpaceRepository> aSpaceRepositoryProvider;
    public final Provider<AssetStore> aAssetStoreProvider;
    public final Provider<SpaceUserState> aSpaceUserStateProvider;

    public FeatureFactory(Provider<SpaceContext> aProvider, Provider<SpaceCache> aProvider2, Provider<SpaceRepository> aProvider3, Provider<AssetStore> aProvider4, Provider<SpaceUserState> aProvider5) {
        aSpaceContextProvider = aProvider;
        aSpaceCacheProvider = aProvider2;
        aSpaceRepositoryProvider = aProvider3;
        aAssetStoreProvider = aProvider4;
        aSpaceUserStateProvider = aProvider5;
    }

    @Override
    public Object get() {
        DalsaVexProcessor p = new DalsaVexProcessor(
                aSpaceContextProvider.get(),
                aSpaceCacheProvider.get(),
                aSpaceRepositoryProvider.get(),
                aAssetStoreProvider.get(),
                aSpaceUserStateProvider.get());
        // Enforces the provides contract: a null value would throw a NullPointerException with
        // this message; otherwise the same object is returned unchanged.
        Preconditions.checkNotNull(p, "Cannot return null from a non-@Nullable @Provides method");
        return p;
    }
}
