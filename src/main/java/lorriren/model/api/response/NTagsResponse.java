/*
 * Response wrapper whose data field carries the returned array of NTag entries.
 */
package lorriren.model.api.response;

public final class NTagsResponse extends NResponse {
    public NTag[] data;
}
