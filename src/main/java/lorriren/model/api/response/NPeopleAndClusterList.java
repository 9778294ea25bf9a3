/*
 * Plain holder of people, people-cluster and face-region string arrays, with no behaviour of its
 * own.
 */
package lorriren.model.api.response;

public class NPeopleAndClusterList {
    public NPeople[] peopleList;
    public NPeopleCluster[] clusterList;
    public String[] faceRegionList;
}
