package cn.lorriren.repository.persistent;

/**
 * The cluster (person) that one face was put in; a face stands in one cluster at a time.
 */
public class DbFaceCluster {
    public long faceId;

    public long clusterId;
}
