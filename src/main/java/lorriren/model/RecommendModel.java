package lorriren.model;

import java.util.List;

import lorriren.Analytics2;
import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.Card;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The signed-in user's recommendation cards. What the user does with a card goes to the server as an
 * action code: 1 shown, 2 not interested, 3 saved, 4 clicked, 5 its action URL taken, 6 shared.
 * {@link #cardChanges} tells the screens that show cards of a card saved (1) or removed (2).
 */
public class RecommendModel {
    /** Pairs of a status (1 saved, 2 removed) and a card id. */
    public final PublishSubject<Card.IntLongPair> cardChanges = PublishSubject.create();

    private final Api api;
    private final CompositeSubscription reports = new CompositeSubscription();

    public RecommendModel(Api api) {
        this.api = api;
    }

    /** Sends the action in the background; a failed report is dropped. */
    public void reportCardAction(long cardId, int action, String actionUrl) {
        reports.add(markAsync(cardId, action, actionUrl).subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> { }));
    }

    /** Sends the action when subscribed; the result says whether the server took it. */
    public Observable<DeleteResult> markAsync(long cardId, int action, String actionUrl) {
        return Observable.fromCallable(() -> {
            NResponse response = api.postCardAction(cardId, action, actionUrl);
            return new DeleteResult(response != null && response.code == 0);
        });
    }

    /** Cancels the reports still under way. */
    public void release() {
        reports.clear();
    }

    /** Logs the sticker groups shown on a media's photo (each a list of sticker ids) and whether one was saved. */
    public void recordStickerGroups(String mediaId, List<List<String>> groups, boolean saved) {
        Analytics2.trackSticker("stickerGroups", mediaId, groups, saved);
    }

    /** The server's answer to a card action. */
    public static class DeleteResult {
        public final boolean success;

        public DeleteResult(boolean success) {
            this.success = success;
        }
    }
}
