/*
 * Pairs an NPeopleCluster with an array of long media ids.
 */
package lorriren.model.api.response;

public class NRecommendPeopleCluster {

    public NPeopleCluster cluster;
    public long[] mediaIds;

}
