package app.cv.service;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.cv.repo.FaceRepository;

import t.a.b;

import w.a.a;

/**
 * Builds a new FaceCutter on every get(). Arguments must follow its constructor order:
 * FaceRepository, AssetStore, AssetEntryManager.
 */
public final class CvSessionFactory implements b {
    public final a<FaceRepository> faceRepositoryProvider;
    public final a<AssetStore> sessionProvider;
    public final a<AssetEntryManager> taskProvider;

    public CvSessionFactory(a<FaceRepository> aVar, a<AssetStore> aVar2, a<AssetEntryManager> aVar3) {
        this.faceRepositoryProvider = aVar;
        this.sessionProvider = aVar2;
        this.taskProvider = aVar3;
    }

    @Override
    public Object get() {
        return new FaceCutter(this.faceRepositoryProvider.get(), this.sessionProvider.get(), this.taskProvider.get());
    }
}
