/*
 * Groups NRecommendPeople, their clusters, and two arrays of NUser.
 */
package lorriren.model.api.response;

public class NStreamPeoples {
    public NRecommendPeople[] peoples;
    public NRecommendPeopleCluster[] clusters;
    public NUser[] users;
    public NUser[] mobiles;
}
