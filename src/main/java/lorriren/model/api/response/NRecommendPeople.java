/*
 * Pairs an NPeople entry with an array of long media ids.
 */
package lorriren.model.api.response;

public class NRecommendPeople {

    public NPeople people;
    public long[] mediaIds;
}
