/*
 * Paginated response whose payload is an array of NMedia records.
 */
package lorriren.model.api.response;

public final class NMediaListResponse extends NPaginationResponse {
    public NMedia[] data;
}
