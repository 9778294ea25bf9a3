/*
 * Wraps one NStreamMedia as the data of an NResponse.
 */
package lorriren.model.api.response;

public final class NStreamMediaResponse extends NResponse {
    public NStreamMedia data;
}
