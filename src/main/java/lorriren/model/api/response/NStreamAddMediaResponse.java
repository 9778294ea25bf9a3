package lorriren.model.api.response;

/**
 * Response holding an array of add-media results.
 */
public final class NStreamAddMediaResponse extends NResponse {
    public NStreamAddMediaResult[] data;
}
