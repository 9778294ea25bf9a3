package lorriren;

import android.view.View;

import lorriren.model.data.Card;

/**
 * What the user did on a recommendation card: {@link #type} says what (0 not interested, 6 a click,
 * 7 an action started, 8 an action finished, {@link #success} telling how), with the card, the
 * card's action and the view that a menu anchors to.
 */
public class FeedItem {
    public final int type;
    public final Card card;
    public Card.CardAction action;
    public View anchor;
    public boolean success;

    public FeedItem(int type, Card card) {
        this.type = type;
        this.card = card;
    }
}
