/*
 * Defines storage of face-to-cluster links: it reads the face ids for one cluster id and writes
 * links in bulk.
 */
package app.cv.repo;

import app.pelnelia.FaceClusterRelation;

import java.util.List;

public interface FaceClusterRelationRepository {
    List<Long> getFaceIdsByCluster(long clusterId);

    void upsert(List<FaceClusterRelation> relations);
}
