package lorriren.presentation.event;

import lorriren.model.data.Card;

/**
 * What the user did with a card of a feed: 0 closed it, 6 clicked it, 7 took a footer action, the
 * action's place among the card's primary actions being {@link #index}.
 */
public class CardEvent {
    public final int action;
    public final Card card;
    public final Integer index;

    public CardEvent(int action, Card card, Integer index) {
        this.action = action;
        this.card = card;
        this.index = index;
    }
}
