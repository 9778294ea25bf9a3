/*
 * Shows a paged list of assistant cards. onCreate takes a RecommendModel from ServiceLocator,
 * builds the screen and AssistantPresenter, and asks for the first page. AssistantPresenter
 * requests pages from CardLoader using the cursor kept in nextPage and hands each page to the
 * screen, while scroll, adapter and model events reach it through subscriptions made in its
 * constructor. CardLoader calls CardApi and keeps only cards that pass
 * AssistCardFilters.ASSIST_CARD_FILTER. onDestroy unsubscribes the presenter and releases the
 * model.
 */
package lorriren.ui.feature.stream.assistant;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.RecommendModel;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.api.services.CardApi;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.model.mapper.PaginationMapper;
import lorriren.model.mapper.ResponseMapper;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.events.CardEvent;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.feed.BasePresenter;
import lorriren.ui.feature.main.mineassists.AssistCardFilters;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.events.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import solid.util.CollectionUtils;
import solid.util.Predicate;
import solid.util.Toaster;

public class StreamAssistantActivity extends BaseActivity<BasePresenter, StreamAssistantScreen> {

    private RecommendModel recommendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_assistant);

        // The model is looked up under the key "session_recommend_model". When it is absent, a
        // toast is shown and setup stops with screen and presenter left null, which is why
        // onDestroy checks both for null.
        recommendModel = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");
        if (recommendModel == null) {
            Toaster.showShort(this, R.string.auth_toast_schemaError);
            return;
        }

        screen = new StreamAssistantScreen(this);
        // The presenter constructor reads screen.listView, feedAdapter and the screen's subjects,
        // so the screen must be built first.
        presenter = new AssistantPresenter(screen, recommendModel);
        ((AssistantPresenter) presenter).loadNextPage();

        String title = getIntent().getStringExtra("title");
        screen.setTitle(title);

        Analytics2.logEvent("enterAssistant");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (recommendModel != null) {
            recommendModel.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.onPageStart(AnalyticsEvent.STREAM_ASSISTANT, new Object[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics2.onPageEnd(AnalyticsEvent.STREAM_ASSISTANT);
    }

    /**
     * Holds the paging state and reacts to screen events. Every subscription except
     * loadSubscription goes through addSubscription, and unsubscribe below ends loadSubscription
     * on its own.
     */
    static final class AssistantPresenter extends BasePresenter {

        private final StreamAssistantScreen screen;
        private final CardLoader cardLoader;
        private final RecommendModel recommendModel;

        /**
         * Pagination of the last page loaded. Null means nothing has loaded yet, so the next
         * request sends a null cursor and its result is shown as a refresh.
         */
        private Pagination nextPage = null;

        private Subscription loadSubscription;

        private AssistantPresenter(StreamAssistantScreen screen, RecommendModel recommendModel) {
            this.screen = screen;
            this.recommendModel = recommendModel;
            this.cardLoader = new CardLoader(AppComponent.cardApi());

            addSubscription(screen.listView.loadMoreSubject.c(this::onReloadRequested));
            addSubscription(screen.feedAdapter.events
                    .c(event -> handleEvent(recommendModel, screen, event)));
            // visibleCards fires for every visible card on each scroll callback, so one card can
            // be reported with action 1 many times.
            addSubscription(screen.visibleCards.c(card -> recommendModel.reportCardAction(card.id, 1, null)));
            addSubscription(recommendModel.cardChanges.c(screen.feedAdapter::onCardStatusChanged));
            // Only newly visible cards arrive here. The event carries the list position and the
            // host of the card's first primary action URL, or an empty string when there is no
            // action or its URL is empty.
            addSubscription(screen.visibleCardPositions.a(rx.schedulers.Schedulers.a()).c(pair -> {
                Card first = (Card) pair.first;
                String host = !CollectionUtils.isEmpty(first.primaryActions)
                        && !TextUtils.isEmpty(first.primaryActions.get(0).url)
                        ? Uri.parse(first.primaryActions.get(0).url).getHost() : "";
                Analytics2.logEvent("showSuggestionCard", pair.second, host);
            }));
        }

        void onReloadRequested(Void aVoid) {
            loadNextPage();
        }

        /**
         * Event type 0 runs markAsync with status 2 under a cancelable progress dialog, type 6
         * reports action 4, and every other type does nothing.
         */
        void handleEvent(RecommendModel recommendModel, StreamAssistantScreen screen, CardEvent event) {
            switch (event.type) {
                case 0:
                    // close the suggestion card; cancelling the progress dialog aborts the request
                    Subscription subscription = recommendModel.markAsync(event.card.id, 2, null)
                            .b(rx.schedulers.Schedulers.b())
                            .a(rx.android.schedulers.AndroidSchedulers.a())
                            .a(v -> {
                                // Publishes status change 2 for this card id. The adapter receives
                                // it through the cardChanges subscription made in the
                                // constructor.
                                recommendModel.cardChanges.onNext(Card.IntLongPair.of(2, event.card.id));
                                screen.dismissProgress();
                                Analytics2.logEvent("closeSuggestionCard");
                            }, error -> {
                                // On failure the card stays in the list; the user gets a toast and
                                // the dialog closes.
                                Toaster.showShort(screen.activity, R.string.albums_toast_didNotDelete);
                                screen.dismissProgress();
                            });
                    addSubscription(subscription);
                    // The cancel action ends this same request unless its e() check already holds.
                    screen.showCancelableProgress(v -> {
                        if (subscription != null && !subscription.e()) {
                            subscription.d();
                        }
                    });
                    break;
                case 6:
                    recommendModel.reportCardAction(event.card.id, 4, null);
                    break;
            }
        }

        /**
         * Two gates: no earlier request may still be running, and the last page must report
         * hasMore. After an error, nextPage.hasMore is false, so later load-more signals do
         * nothing.
         */
        private void loadNextPage() {
            if ((loadSubscription == null || loadSubscription.e())
                    && (nextPage == null || nextPage.hasMore)) {

                // current is captured so the callbacks can still tell a first page after
                // onPageLoaded overwrites nextPage.
                final Pagination current = nextPage;

                loadSubscription = cardLoader.createLoadObservable(current == null ? null : current.next)
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new Subscriber<Pair<List<Card>, Pagination>>() {

                            @Override
                            public void a_(Pair<List<Card>, Pagination> response) {
                                onPageLoaded(response);
                            }

                            void onPageLoaded(Pair<List<Card>, Pagination> response) {
                                nextPage = response.second;
                                // current == null selects a refresh (addCards) rather than an
                                // append.
                                screen.showCards(current == null, response.first, response.second);
                                d();
                                // a short first page cannot fill the list, so request the next one right away
                                if (current == null && response.second.hasMore && response.first.size() < 5) {
                                    // Worked case: a first page of 3 cards with hasMore true gives
                                    // 3 < 5. A null is then fed into loadMoreSubject, which the
                                    // constructor routes to onReloadRequested and the screen uses
                                    // to show the bottom progress.
                                    screen.listView.loadMoreSubject.a_(null);
                                }
                            }

                            @Override
                            public void a(Throwable error) {
                                error.printStackTrace();
                                // An error before any page has loaded leaves nextPage null. An
                                // empty Pagination is created here so that hasMore = false can
                                // block further loads through the loadNextPage guard.
                                if (nextPage == null) {
                                    nextPage = new Pagination();
                                }
                                nextPage.hasMore = false;
                                screen.showError(error);
                                Toaster.showLong(screen.activity, R.string.network_none_info);
                                d();
                            }

                            @Override
                            public void n_() {
                                d();
                            }
                        });
            }
        }

        @Override
        public void unsubscribe() {
            super.unsubscribe();
            // loadSubscription is not registered with addSubscription, so it is ended here.
            if (loadSubscription != null && !loadSubscription.e()) {
                loadSubscription.d();
            }
        }
    }

    /**
     * 搜集所有的助理卡片
     */
    static final class CardLoader {

        private final CardApi api;

        private CardLoader(CardApi api) {
            this.api = api;
        }

        private static final Predicate<Card> cardFilter = AssistCardFilters.ASSIST_CARD_FILTER;

        private Observable<Pair<List<Card>, Pagination>> createLoadObservable(String nextPage) {
            return Observable.a(() -> fetchPage(nextPage))
                    .b(rx.schedulers.Schedulers.b());
        }

        /**
         * A page whose cards all fail the filter still returns its pagination, so paging can go on
         * past it.
         */
        Pair<List<Card>, Pagination> fetchPage(String nextPage) throws Exception {
            NCardListResponse response = ResponseMapper.unwrap(api.getAssistantCards(nextPage));
            List<Card> cards = filterCards(response.data, cardFilter);
            return Pair.create(cards, PaginationMapper.map(response.pagination));
        }

        /**
         * Returns a new list in input order; for 4 cards of which 2 pass, it holds those 2. A null
         * or empty input gives an empty list rather than null, so size() in onPageLoaded can
         * always be called.
         */
        private static List<Card> filterCards(List<Card> cards, Predicate<Card> cardFilter) {
            List<Card> r = new ArrayList<>();
            if (CollectionUtils.isEmpty(cards)) {
                return r;
            }
            for (Card card : cards) {
                if (cardFilter.test(card)) {
                    r.add(card);
                }
            }
            return r;
        }
    }
}
