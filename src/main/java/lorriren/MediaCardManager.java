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

    // photos tab: the sections the photos tab shows, and each change of the cards among them.
    private java.util.List<lorriren.presentation.widget.mosaic.MosaicSection> sections = new java.util.ArrayList<>();

    public void setSections(java.util.List<lorriren.presentation.widget.mosaic.MosaicSection> sections) {
        this.sections = sections;
    }

    /** A card removed: the lists that show cards draw them again. */
    public rx.Observable<Void> cardChanges() {
        return removedCards.map(card -> (Void) null);
    }
}
