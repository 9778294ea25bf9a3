package app.backup.data;

import app.asset.extra.AssetExtraRepository;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class SyncTaskFactory implements b {
    public final a<SpaceContext> spaceContext;
    public final a<AssetExtraRepository> assetExtraRepository;

    public SyncTaskFactory(a<SpaceContext> spaceContext, a<AssetExtraRepository> assetExtraRepository) {
        this.spaceContext = spaceContext;
        this.assetExtraRepository = assetExtraRepository;
    }

    @Override
    public Object get() {
        return new RemoteChangeRepository(this.spaceContext.get(), this.assetExtraRepository.get());
    }
}
