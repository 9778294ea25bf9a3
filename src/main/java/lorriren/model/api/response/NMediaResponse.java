/*
 * NResponse whose payload is a single NMedia record.
 */
package lorriren.model.api.response;

public final class NMediaResponse extends NResponse {
    public NMedia data;
}
