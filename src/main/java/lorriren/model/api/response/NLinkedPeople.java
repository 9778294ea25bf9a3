/*
 * Links a people id to an integer link type.
 */
package lorriren.model.api.response;

public class NLinkedPeople {
    public long peopleId;
    public int linkType;
}
