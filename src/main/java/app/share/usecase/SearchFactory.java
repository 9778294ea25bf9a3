package app.share.usecase;

import app.core.asset.context.SpaceContext;
import app.domain.usecase.AssetEditUseCase;
import app.space.repository.SpaceRemoteRepository;

import t.a.b;

import w.a.a;

public final class SearchFactory implements b {
    public final a<AssetEditUseCase> settings;
    public final a<SpaceRemoteRepository> cache;
    public final a<SpaceContext> scheduler;

    public SearchFactory(a<AssetEditUseCase> provider, a<SpaceRemoteRepository> provider2, a<SpaceContext> provider3) {
        this.settings = provider;
        this.cache = provider2;
        this.scheduler = provider3;
    }

    @Override
    public Object get() {
        AssetEditUseCase a = this.settings.get();
        return new DeleteAssetOnlineUseCase(a, this.cache.get(), this.scheduler.get());
    }
}
