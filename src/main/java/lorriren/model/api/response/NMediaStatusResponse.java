/*
 * NResponse whose payload is an array of NMediaStatus entries.
 */
package lorriren.model.api.response;

public class NMediaStatusResponse extends NResponse {
    public NMediaStatus[] data;
}
