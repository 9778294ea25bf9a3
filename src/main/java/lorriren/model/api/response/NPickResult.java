/*
 * NResponse carrying a timestamp and an array of strings as its payload.
 */
package lorriren.model.api.response;

public final class NPickResult extends NResponse {
    public long timestamp;
    public String[] data;
}
