/*
 * Constructs a ClusterExecutor from eight providers, kept in final fields that the constructor
 * sets once. Each get() calls every provider once, in declaration order, and passes the eight
 * values positionally to a new ClusterExecutor, so the order of this call's arguments must match
 * the order of the executor constructor's parameters. Nothing is cached here, and every get()
 * builds a new executor.
 */
package app.space.people.domain.face.cluster;

import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.cv.cluster.ClusterRepository;
import app.cv.repo.CvDataRepository;
import app.cv.repo.FaceClusterRelationRepository;
import app.cv.repo.FaceRepository;
import app.pelnelia.ClusterExecutor;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the one ClusterExecutor of a space, which groups its faces into clusters.
 */
public final class ClusterMergerFactory implements Factory<ClusterExecutor> {
    /**
     * Four of the providers use bounded wildcards, so providers of implementing types can be
     * injected. Their values still reach the executor as the declared base types.
     */
    public final Provider<? extends CvDataRepository> cvSdkRepository;
    public final Provider<? extends FaceRepository> faceRepository;
    public final Provider<TagStore> tagStore;
    public final Provider<AssetStore> assetStore;
    public final Provider<? extends ClusterRepository> clusterRepository;
    public final Provider<? extends FaceClusterRelationRepository> faceClusterRelationRepository;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryManager> assetQueryMgr;

    public ClusterMergerFactory(Provider<? extends CvDataRepository> cvSdkRepository,
            Provider<? extends FaceRepository> faceRepository, Provider<TagStore> tagStore,
            Provider<AssetStore> assetStore, Provider<? extends ClusterRepository> clusterRepository,
            Provider<? extends FaceClusterRelationRepository> faceClusterRelationRepository,
            Provider<SpaceContext> spaceContext, Provider<AssetQueryManager> assetQueryMgr) {
        this.cvSdkRepository = cvSdkRepository;
        this.faceRepository = faceRepository;
        this.tagStore = tagStore;
        this.assetStore = assetStore;
        this.clusterRepository = clusterRepository;
        this.faceClusterRelationRepository = faceClusterRelationRepository;
        this.spaceContext = spaceContext;
        this.assetQueryMgr = assetQueryMgr;
    }

    @Override
    public ClusterExecutor get() {
        // With left-to-right evaluation the providers run in field order. An exception from any of
        // them propagates out of get() before the executor is constructed.
        return new ClusterExecutor(cvSdkRepository.get(), faceRepository.get(), tagStore.get(), assetStore.get(),
                clusterRepository.get(), faceClusterRelationRepository.get(), spaceContext.get(), assetQueryMgr.get());
    }
}
