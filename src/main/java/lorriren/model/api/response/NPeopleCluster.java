package lorriren.model.api.response;

/**
 * Deprecated; status and weight are carried without any conversion method.
 */
@Deprecated
public final class NPeopleCluster {
    public long clusterId;
    public String coverUrl;
    public int faceCount;
    public int status = 0;
    public double weight;
}
