package lorriren.model.api.response;

/**
 * Response holding an array of add-media results.
 */
public final class NStreamAddMediaResponse extends NResponse {
    public NStreamAddMediaResult[] data;
    /** The server's time of the addition, in seconds. */
    public long timestamp;
}
