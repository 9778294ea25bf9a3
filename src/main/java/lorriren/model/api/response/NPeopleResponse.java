/*
 * NResponse whose payload is a single NPeople record.
 */
package lorriren.model.api.response;

public class NPeopleResponse extends NResponse {
    public NPeople data;
}
