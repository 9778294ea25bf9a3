/*
 * Constructs a ClusterSync from eight providers. The constructor only stores the providers, and
 * nothing is requested until get(). That method calls each provider once and hands the eight
 * results, in order, to the ClusterSync constructor. Each get() returns a new ClusterSync, but the
 * repositories inside it are shared whenever the providers return shared instances.
 */
package app.space.people.domain.face.cluster;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.cv.cluster.ClusterRepository;
import app.cv.repo.CvDataRepository;
import app.cv.repo.CvRecordRepository;
import app.cv.repo.FaceClusterRelationRepository;
import app.cv.repo.FaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the ClusterSync that the space's object graph hands on.
 */
public final class ClusterSyncFactory implements Factory<ClusterSync> {
    /**
     * Five of the eight providers use bounded wildcards, so a provider of an implementing type can
     * be passed.
     */
    public final Provider<? extends CvDataRepository> cvSdkRepository;
    public final Provider<? extends FaceRepository> faceRepository;
    public final Provider<? extends CvRecordRepository> cvRecordRepository;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<? extends ClusterRepository> clusterRepository;
    public final Provider<TagStore> tagStore;
    public final Provider<? extends FaceClusterRelationRepository> faceClusterRelationRepository;
    public final Provider<AssetStore> assetStore;

    public ClusterSyncFactory(Provider<? extends CvDataRepository> cvSdkRepository,
            Provider<? extends FaceRepository> faceRepository,
            Provider<? extends CvRecordRepository> cvRecordRepository, Provider<AssetEntryManager> assetEntryMgr,
            Provider<? extends ClusterRepository> clusterRepository, Provider<TagStore> tagStore,
            Provider<? extends FaceClusterRelationRepository> faceClusterRelationRepository,
            Provider<AssetStore> assetStore) {
        this.cvSdkRepository = cvSdkRepository;
        this.faceRepository = faceRepository;
        this.cvRecordRepository = cvRecordRepository;
        this.assetEntryMgr = assetEntryMgr;
        this.clusterRepository = clusterRepository;
        this.tagStore = tagStore;
        this.faceClusterRelationRepository = faceClusterRelationRepository;
        this.assetStore = assetStore;
    }

    @Override
    public ClusterSync get() {
        // Arguments are evaluated left to right, so the providers run in field order. The
        // positional call must match ClusterSync's parameter order, in which the fifth parameter
        // is the ClusterRepository and the sixth is the TagStore.
        return new ClusterSync(cvSdkRepository.get(), faceRepository.get(), cvRecordRepository.get(),
                assetEntryMgr.get(), clusterRepository.get(), tagStore.get(), faceClusterRelationRepository.get(),
                assetStore.get());
    }
}
