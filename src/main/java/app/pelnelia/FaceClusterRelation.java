package app.pelnelia;

/** That a face belongs to a cluster (a person): one pair of face id and cluster id. */
public class FaceClusterRelation {
    public long faceId;
    public long clusterId;
}
