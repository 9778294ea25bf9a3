/*
 * NResponse base that adds an NPagination for paged payloads.
 */
package lorriren.model.api.response;

public class NPaginationResponse extends NResponse {
    public NPagination pagination;
}
