package lorriren;

import androidx.core.util.Pair;

import java.util.Collections;
import java.util.List;

import lorriren.model.data.Card;
import lorriren.model.data.Pagination;

/**
 * What the signed-in session keeps in memory between its screens: the suggestion cards that the
 * assistant's list last loaded, which the card detail screens look a card up in.
 */
public class Session {
    public final CardStore cardStore = new CardStore();

    /** The suggestion cards last loaded, with the page they end on; no cards and no page before any load. */
    public static class CardStore {
        private volatile Pair<List<Card>, Pagination> cards = Pair.create(Collections.<Card>emptyList(), null);

        public Pair<List<Card>, Pagination> getCards() {
            return cards;
        }
    }
}
