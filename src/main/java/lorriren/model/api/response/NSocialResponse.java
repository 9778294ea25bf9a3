/*
 * Wraps one NComment as the data of an NResponse.
 */
package lorriren.model.api.response;

public final class NSocialResponse extends NResponse {
    public NComment data;
}
