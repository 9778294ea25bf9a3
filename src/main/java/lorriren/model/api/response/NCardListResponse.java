/*
 * Paginated response whose data field holds a list of Card objects.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

import java.util.List;

public class NCardListResponse extends NPaginationResponse {

  public List<Card> data;
}
