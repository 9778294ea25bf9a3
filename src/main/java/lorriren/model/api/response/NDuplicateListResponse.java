/*
 * Paginated response whose data field holds an array of NDuplicate groups.
 */
package lorriren.model.api.response;

public final class NDuplicateListResponse extends NPaginationResponse {

  public NDuplicate[] data;
}
