/*
 * Paginated response whose payload is a plain array of media ids.
 */
package lorriren.model.api.response;

public final class NMediaIdListResponse extends NPaginationResponse {
    public long[] data;
}
