/*
 * Response whose data field holds a single Card object.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

public class NCardResponse extends NResponse {

  public Card data;
}
