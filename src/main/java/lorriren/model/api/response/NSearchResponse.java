/*
 * Paginated response whose data carries one NSearch result object.
 */
package lorriren.model.api.response;

public class NSearchResponse extends NPaginationResponse {
    public NSearch data;
}
