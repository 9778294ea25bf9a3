package app.space.remote;

import common.kit.base.coroutine.core.launch.CoroutineLauncher;

import app.asset.entry.AssetStore;

import t.a.b;

import w.a.a;

public final class ProductFactory implements b {
    public final FactoryModule module;
    public final a<AssetStore> aProvider;

    public ProductFactory(FactoryModule aModule, a<AssetStore> aProvider) {
        module = aModule;
        this.aProvider = aProvider;
    }

    @Override
    public Object get() {
        AssetStore store = aProvider.get();
        SpaceRemoteDataSource source = new SpaceRemoteDataSource(store);
        CoroutineLauncher.checkNotNull(source, "Cannot return null from a non-@Nullable @Provides method");
        return source;
    }
}
