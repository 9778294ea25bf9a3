/*
 * Response envelope carrying a list of Card items, with the Pagination that describes that list.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;
import lorriren.model.data.Pagination;

import java.util.List;

public class NCardList extends NResponse {
    public List<Card> data;
    public Pagination pagination;
}
