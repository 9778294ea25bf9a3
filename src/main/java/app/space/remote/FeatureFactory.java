package app.space.remote;

import common.kit.base.coroutine.core.launch.CoroutineLauncher;

import app.core.asset.context.SpaceContext;
import app.asset.entry.AssetStore;
import app.domain.usecase.SpaceUserState;
import module.provider.SpaceCache;
import app.space.repository.SpaceRepository;

import t.a.b;

import w.a.a;

public final class FeatureFactory implements b {
    public final a<SpaceContext> aSpaceContextProvider;
    public final a<SpaceCache> aSpaceCacheProvider;
    public final a<SpaceRepository> aSpaceRepositoryProvider;
    public final a<AssetStore> aAssetStoreProvider;
    public final a<SpaceUserState> aSpaceUserStateProvider;

    public FeatureFactory(a<SpaceContext> aProvider, a<SpaceCache> aProvider2, a<SpaceRepository> aProvider3, a<AssetStore> aProvider4, a<SpaceUserState> aProvider5) {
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
        CoroutineLauncher.checkNotNull(p, "Cannot return null from a non-@Nullable @Provides method");
        return p;
    }
}
