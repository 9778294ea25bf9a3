package lorriren.model.api.response;

import lorriren.model.data.PeopleCluster;

/**
 * Deprecated; weight is carried without conversion.
 */
@Deprecated
public final class NPeopleCluster {
    public long clusterId;
    public String coverUrl;
    public int faceCount;
    public int status = 0;
    public double weight;

    /** Status 2 means hidden, as in NPeople.toPeople. */
    public PeopleCluster toPeopleCluster() {
        PeopleCluster cluster = new PeopleCluster(clusterId, coverUrl);
        cluster.faceCount = faceCount;
        cluster.visible = status != 2;
        return cluster;
    }
}
