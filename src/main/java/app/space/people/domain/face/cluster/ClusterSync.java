/*
 * Holds eight repositories and stores in public final fields, which the constructor sets once and
 * nothing here changes. The class has no behavior of its own, and code that receives a ClusterSync
 * reads these fields directly.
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

/**
 * What the space's face clustering is brought in line with: the engine's clusters, the stored faces,
         their records and relations, and the assets and tags they name.
 */
public final class ClusterSync {
    /**
     * Because each field is final, it keeps the constructor's argument for the object's whole
     * life. A null argument stays null, since the constructor does no checks.
     */
    public final CvDataRepository cvSdkRepository;
    public final FaceRepository faceRepository;
    public final CvRecordRepository cvRecordRepository;
    public final AssetEntryManager assetEntryMgr;
    public final ClusterRepository clusterRepository;
    public final TagStore tagStore;
    public final FaceClusterRelationRepository faceClusterRelationRepository;
    public final AssetStore assetStore;

    /**
     * Stores its arguments as given, in the same order as the fields. ClusterSyncFactory supplies
     * them positionally.
     */
    public ClusterSync(CvDataRepository cvSdkRepository, FaceRepository faceRepository,
            CvRecordRepository cvRecordRepository, AssetEntryManager assetEntryMgr,
            ClusterRepository clusterRepository, TagStore tagStore,
            FaceClusterRelationRepository faceClusterRelationRepository, AssetStore assetStore) {
        this.cvSdkRepository = cvSdkRepository;
        this.faceRepository = faceRepository;
        this.cvRecordRepository = cvRecordRepository;
        this.assetEntryMgr = assetEntryMgr;
        this.clusterRepository = clusterRepository;
        this.tagStore = tagStore;
        this.faceClusterRelationRepository = faceClusterRelationRepository;
        this.assetStore = assetStore;
    }
}
