/*
 * Wraps an array of stream media likes together with an NPagination.
 */
package lorriren.model.api.response;

public class NStreamMediaLikeResponse extends NResponse {
    public NPagination pagination;
    public NStreamMediaLike[] data;
}
