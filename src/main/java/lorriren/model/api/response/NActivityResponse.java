/*
 * Paginated response whose data field holds an array of NActivity items.
 */
package lorriren.model.api.response;

public class NActivityResponse extends NPaginationResponse {

  public NActivity[] data;
}
