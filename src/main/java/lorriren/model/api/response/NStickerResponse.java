/*
 * Wraps a Card.StickerData as the data of an NResponse.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

public class NStickerResponse extends NResponse {
    public Card.StickerData data;
}
