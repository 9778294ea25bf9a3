/*
 * Dagger factory that creates a new FaceCutter on each get from a FaceRepository, an AssetStore
 * and an AssetEntryManager, each resolved from its provider at call time.
 */
package app.cv.service;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.cv.repo.FaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvSessionFactory implements Factory {
    public final Provider<FaceRepository> faceRepositoryProvider;
    /**
     * In spite of its name, sessionProvider supplies the AssetStore, and taskProvider supplies the
     * AssetEntryManager.
     */
    public final Provider<AssetStore> sessionProvider;
    public final Provider<AssetEntryManager> taskProvider;

    public CvSessionFactory(Provider<FaceRepository> faceRepositoryProvider, Provider<AssetStore> assetStoreProvider, Provider<AssetEntryManager> entryManagerProvider) {
        this.faceRepositoryProvider = faceRepositoryProvider;
        this.sessionProvider = assetStoreProvider;
        this.taskProvider = entryManagerProvider;
    }

    @Override
    public Object get() {
        return new FaceCutter(this.faceRepositoryProvider.get(), this.sessionProvider.get(), this.taskProvider.get());
    }
}
