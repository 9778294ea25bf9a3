/*
 * NResponse whose payload is a Card.StickerData template.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

public class NMediaTemplateResponse extends NResponse {
    public Card.StickerData data;
}
