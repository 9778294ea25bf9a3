/*
 * NResponse whose payload is a single NLinkedPeopleMedias.
 */
package lorriren.model.api.response;

public class NLinkedPeopleMediasResponse extends NResponse {
    public NLinkedPeopleMedias data;
}
