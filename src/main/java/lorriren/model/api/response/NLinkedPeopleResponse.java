/*
 * NResponse whose payload is an array of NLinkedPeople.
 */
package lorriren.model.api.response;

public class NLinkedPeopleResponse extends NResponse {
    public NLinkedPeople[] data;
}
