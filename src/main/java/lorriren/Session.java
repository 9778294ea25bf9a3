package lorriren;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.model.data.Profile;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * What the signed-in session keeps in memory between its screens: the suggestion cards that the
 * assistant's list last loaded, which the card detail screens look a card up in.
 */
public class Session {
    public final CardStore cardStore = new CardStore();
    /** The assistant's list names the same store so. */
    public final CardStore assistantCards = cardStore;

    /** The signed-in user's profile; null after logout. */
    public Profile getUserInfo() {
        return AccountManager.getInstance().getCurrentUser();
    }

    /** Each new profile of the signed-in user (null on logout), as the app model sets it. */
    public Observable<Profile> getUserChanges() {
        return AccountManager.getAppModel().profileEvent();
    }

    /** The suggestion cards last loaded, with the page they end on; no cards and no page before any load. */
    public static class CardStore {
        /** Asks the screen that shows the cards for their next page. */
        public final PublishSubject<Void> loadMoreSubject = PublishSubject.create();
        private volatile Pair<List<Card>, Pagination> cards = Pair.create(Collections.<Card>emptyList(), null);

        public Pair<List<Card>, Pagination> getCards() {
            return cards;
        }

        public Pair<List<Card>, Pagination> get() {
            return cards;
        }

        public boolean isEmpty() {
            return cards.first.isEmpty();
        }

        /** Replaces the cards with a first page. */
        public void set(Pair<List<Card>, Pagination> page) {
            cards = Pair.create(new ArrayList<>(page.first), page.second);
        }

        /** Adds a further page; its pagination becomes the store's. */
        public void append(Pair<List<Card>, Pagination> page) {
            List<Card> all = new ArrayList<>(cards.first);
            all.addAll(page.first);
            cards = Pair.create(all, page.second);
        }

        /** Drops the card of this id, keeping the pagination. */
        public void remove(long cardId) {
            List<Card> left = new ArrayList<>(cards.first);
            left.removeIf(card -> card.id == cardId);
            cards = Pair.create(left, cards.second);
        }
    }

    // main screen
    /** Loads the session's list of this number (its channel of {@link lorriren.model.MediaRepository#getEventBus()}) for the screens registered for it. */
    public void load(int id) {
        lorriren.model.MediaRepository.getEventBus().load(id);
    }

    /** Runs the action on the main thread once the session is signed in; not at all while nobody is. */
    public static void runOnReady(Runnable action) {
        if (AccountManager.getInstance().isLoggedIn()) {
            App.getInstance().getHandler().post(action);
        }
    }

    // Part d (the album page): a guest opens the same album screen, without its editing.
    /** Whether the user may change what the screens show: signed in, not a guest. */
    public boolean canEdit() {
        return AccountManager.getInstance().isLoggedIn();
    }
}
