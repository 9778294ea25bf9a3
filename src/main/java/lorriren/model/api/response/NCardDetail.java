/*
 * Card detail holding a list of media ids and a list of Card.CardPerson entries.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

import java.util.List;

public class NCardDetail {

  public List<Long> mediaIds;
  public List<Card.CardPerson> relatedPeople;
}
