/*
 * NResponse whose payload is an array of feeds plus their pagination details.
 */
package lorriren.model.api.response;

public class NFeedResponse extends NResponse {
    public NFeed[] data;
    public NPagination pagination;
}
