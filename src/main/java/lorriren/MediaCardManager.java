package lorriren;

import lorriren.model.data.Card;
import rx.subjects.PublishSubject;

/** The signed-in user's media cards: a card that a screen closes is told to whoever shows it. */
public class MediaCardManager {
    private final PublishSubject<Card> removedCards = PublishSubject.create();

    /** The cards removed, as they are. */
    public PublishSubject<Card> removedCards() {
        return removedCards;
    }
}
