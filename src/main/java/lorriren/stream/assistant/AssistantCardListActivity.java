/*
 * Shows a paged list of assistant cards, starting from the presenter's cache when it has content
 * and otherwise from a refresh. A refresh replaces the cache and a load-more appends to it; after
 * each one the screen is redrawn from the whole cache and pagination is taken from the new page.
 * refreshSubscription and loadMoreSubscription mark requests in flight: a load-more starts only
 * when neither is set, and a refresh cancels a pending load-more. Visible cards are reported to
 * the assistant model as they appear, collected by id, and logged to analytics once the activity
 * is destroyed.
 */
package lorriren.stream.assistant;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.ActivitySubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.stream.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssistantCardListActivity
    extends BaseActivity2<AssistantCardListPresenter, AssistantCardListScreen> {

    /**
     * Cursor from the latest page, passed to loadMore; it is null before the first page arrives
     * and after the cache is emptied.
     */
    private Pagination pagination;
    /**
     * Non-null only while a refresh is in flight; both the success and error handlers reset it.
     */
    private Subscription refreshSubscription;
    private Subscription loadMoreSubscription;
    /**
     * Keyed by card id, so a card seen several times keeps only its latest pair; the Integer is
     * passed unchanged to the analytics event.
     */
    private final HashMap<Long, Pair<Card, Integer>> suggestionCards = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_assistant_list);
        // Screen and presenter must exist before bindScreenEvents, which subscribes to subjects on
        // both.
        screen = new AssistantCardListScreen(this);
        presenter = new AssistantCardListPresenter();

        screen.setTitle("共享建议");

        bindScreenEvents();

        if (!presenter.getCache().assistantCards.isEmpty()) {
            androidx.core.util.Pair<List<Card>, Pagination> data = presenter.getCache().assistantCards.get();
            screen.showCards(data.first, data.second);
            pagination = data.second;
            // A short cached list is topped up at once rather than waiting for the user to scroll.
            if (shouldLoadMore(data)) {
                loadMoreCards();
            }
        } else {
            refreshCards();
        }
        Analytics2.event("enterAssistant");
    }

    private void bindScreenEvents() {
        connect(screen.refreshSubject, this::onRefresh, new ActivitySubscriber(this)::onError);
        connect(presenter.observeChanges(), this::onModelChanged, new ActivitySubscriber(this)::onError);
        connect(presenter.getCache().assistantCards.loadMoreSubject, this::onLoadMore);
        connect(screen.visibleItemSubject, this::onCardVisible);
        // The same visibility stream is subscribed twice; this one fills suggestionCards on the
        // main thread, the thread onDestroy also reads it from.
        connect(screen.visibleItemSubject.observeOn(AndroidSchedulers.mainThread()), this::cacheSuggestion);
    }

    private void onLoadMore(Void aVoid) {
        loadMoreCards();
    }

    private void onRefresh(Void aVoid) {
        refreshCards();
    }

    private void onModelChanged(Void aVoid) {
        // An emptied cache clears both the list and pagination, so the next load-more starts
        // without a cursor.
        if (presenter.getCache().assistantCards.isEmpty()) {
            screen.showCards(new ArrayList<>(), null);
            pagination = null;
        } else {
            androidx.core.util.Pair<List<Card>, Pagination> data = presenter.getCache().assistantCards.get();
            screen.showCards(data.first, data.second);
            pagination = data.second;
            if (shouldLoadMore(data)) {
                loadMoreCards();
            }
        }
    }

    private void onCardVisible(Pair<Card, Integer> pair) {
        // Every visibility event is reported here, even for a card already reported; only the
        // analytics in reportShownCards is one per card.
        presenter.getAssistantModel().reportCardAction(pair.first.id, 1, null);
    }

    private void reportShownCards() {
        for (Long cardId : suggestionCards.keySet()) {
            reportShownCard(suggestionCards.get(cardId));
        }
    }

    private void reportShownCard(Pair<Card, Integer> pair) {
        Card card = pair.first;
        String cardTemplateId = "";
        if (!CollectionUtils.isEmpty(card.primaryActions)) {
            if (!TextUtils.isEmpty(card.primaryActions.get(0).actionUrl)) {
                Uri uri = Uri.parse(card.primaryActions.get(0).actionUrl);
                cardTemplateId = uri.getHost();
            }
        }
        // The fourth value is true when the card lists at least one related person.
        Analytics2.event("showSuggestionCard", pair.second, "list", cardTemplateId,
            !CollectionUtils.isEmpty(pair.first.relatedPeople), card.statKey);
    }

    // Few cards shown and the server may have more
    private boolean shouldLoadMore(androidx.core.util.Pair<List<Card>, Pagination> data) {
        // Ten cards with null pagination loads more; eleven cards does not; five cards with
        // hasMore false does not.
        return data.first.size() <= 10 &&
            (data.second == null || data.second.hasMore);
    }

    private void loadMoreCards() {
        // Skipped while either request is running, so pages are never requested twice or appended
        // on top of a refresh.
        if (refreshSubscription == null && loadMoreSubscription == null) {
            loadMoreSubscription = presenter.loadMore(pagination)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadMoreSuccess, new ActivitySubscriber(this) {
                    @Override
                    public void onError(Throwable e) {
                        // Clearing the marker on failure lets a later load-more try again.
                        loadMoreSubscription = null;
                        screen.showError(e);
                        super.onError(e);
                    }
                }::onError);
        }
    }

    private void onLoadMoreSuccess(androidx.core.util.Pair<List<Card>, Pagination> data) {
        loadMoreSubscription = null;
        // The page is appended first and the whole cache is read back, so the screen gets every
        // card and not just the new page.
        presenter.getCache().assistantCards.append(data);
        androidx.core.util.Pair<List<Card>, Pagination> cached = presenter.getCache().assistantCards.get();
        screen.showCards(cached.first, cached.second);
        pagination = data.second;
    }

    private void refreshCards() {
        // A pending load-more is cancelled so its page cannot be appended onto the refreshed list.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
            loadMoreSubscription = null;
        }

        // Refresh requests that arrive while one is already running are ignored.
        if (refreshSubscription == null) {
            refreshSubscription = presenter.refresh()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshSuccess, new ActivitySubscriber(this) {
                    @Override
                    public void onError(Throwable e) {
                        refreshSubscription = null;
                        screen.showError(e);
                        super.onError(e);
                    }
                }::onError);
        }
    }

    private void onRefreshSuccess(androidx.core.util.Pair<List<Card>, Pagination> data) {
        refreshSubscription = null;
        // Unlike onLoadMoreSuccess, this replaces the cached list instead of appending to it.
        presenter.getCache().assistantCards.set(data);
        androidx.core.util.Pair<List<Card>, Pagination> cached = presenter.getCache().assistantCards.get();
        screen.showCards(cached.first, cached.second);
        pagination = data.second;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their handlers do not touch the screen after
        // destruction.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }

        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }

        // Each collected card is logged once, with the last pair stored for its id.
        reportShownCards();
    }

    private void cacheSuggestion(Pair<Card, Integer> pair) {
        suggestionCards.put(pair.first.id, pair);
    }

    @Override public void onResume() {
        super.onResume();
        // Paired with pageEnd in onPause, so analytics times the page only while it is in the
        // foreground.
        Analytics2.pageStart(AnalyticsPage.STREAM_ASSISTANT);
    }

    @Override public void onPause() {
        super.onPause();
        Analytics2.pageEnd(AnalyticsPage.STREAM_ASSISTANT);
    }
}
