/*
 * Response wrapper whose data field carries a single NQueryChunk.
 */
package lorriren.model.api.response;

public final class NQueryChunkResponse extends NResponse {

    public NQueryChunk data;

}
