/*
 * Reads and writes face-to-cluster links in the SpaceDatabase, mapping between FaceClusterRelation
 * objects and DbFaceCluster rows.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.DbFaceCluster;
import cn.lorriren.repository.persistent.FaceClusterRelationDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.pelnelia.FaceClusterRelation;
import app.cv.repo.FaceClusterRelationRepository;
import app.util3.Logger2;

public class FaceClusterRelationRepositoryImpl implements FaceClusterRelationRepository {
    public SpaceDatabase database;

    public FaceClusterRelationRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public List<Long> getFaceIdsByCluster(long clusterId) {
        List<DbFaceCluster> dbFaceClusters = database.faceClusterRelationDao().getFaceIdsByClusterId(clusterId);
        // Builds a new list of face ids in the order the rows come back; it is empty when the dao
        // returns no rows.
        List<Long> faceIds = new ArrayList<>();
        for (DbFaceCluster faceCluster : dbFaceClusters) {
            faceIds.add(faceCluster.faceId);
        }
        return faceIds;
    }

    @Override
    public void upsert(List<FaceClusterRelation> relations) {
        // A null list is logged and ignored rather than thrown. An empty list still reaches the
        // dao as a zero-length array.
        if (relations == null) {
            Logger2.errorMsg("FaceClusterRelationRepoImpl", "invoke upsert() but params: relations is null");
            return;
        }
        FaceClusterRelationDao dao = database.faceClusterRelationDao();
        // The array is sized up front because the dao takes an array, and index i keeps each row
        // aligned with relation i.
        DbFaceCluster[] dbClusters = new DbFaceCluster[relations.size()];
        for (int i = 0; i < relations.size(); i++) {
            DbFaceCluster dbCluster = new DbFaceCluster();
            dbCluster.faceId = relations.get(i).faceId;
            dbCluster.clusterId = relations.get(i).clusterId;
            dbClusters[i] = dbCluster;
        }
        dao.upsert(dbClusters);
    }
}
