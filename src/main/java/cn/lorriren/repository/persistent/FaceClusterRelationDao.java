package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * Which face stands in which cluster, one DbFaceCluster row a face id.
 */
public interface FaceClusterRelationDao {
    List<DbFaceCluster> getFaceIdsByClusterId(long clusterId);

    void upsert(DbFaceCluster[] relations);
}
