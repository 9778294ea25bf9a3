/*
 * Dagger factory that builds a new RemoteChangeRepository on each get(). It resolves the
 * SpaceContext and AssetExtraRepository providers in constructor order and passes them straight
 * through.
 */
package app.backup.data;

import app.asset.extra.AssetExtraRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds its two providers unresolved until get() is called.
 */
public final class SyncTaskFactory implements Factory {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetExtraRepository> assetExtraRepository;

    public SyncTaskFactory(Provider<SpaceContext> spaceContext, Provider<AssetExtraRepository> assetExtraRepository) {
        this.spaceContext = spaceContext;
        this.assetExtraRepository = assetExtraRepository;
    }

    @Override
    public Object get() {
        return new RemoteChangeRepository(this.spaceContext.get(), this.assetExtraRepository.get());
    }
}
