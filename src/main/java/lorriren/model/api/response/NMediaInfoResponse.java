/*
 * NResponse whose payload is an NJsonObjectString holding media info.
 */
package lorriren.model.api.response;

public final class NMediaInfoResponse extends NResponse {
    public NJsonObjectString data;
}
