/*
 * Loads paged feeds from the API and turns each entry into a NewFeed. The public next and hasMore
 * fields hold the paging cursor, which the caller reads between pages. loadFeeds runs its request
 * on the io scheduler and delivers results on the main thread. Every other method hands the shared
 * api, plus the sync manager for acceptSuggestion, to a static helper in Presenters or
 * LibPresenters.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NFeedsResponse;
import lorriren.model.data.Feed;
import lorriren.model.data.Media;
import lorriren.model.data.NewFeed;
import lorriren.model.data.Stream;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ShareBucket;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestionPresenter {
    final Api api;
    /**
     * Cursor taken from the last response's pagination; pass it back to loadFeeds to fetch the
     * following page.
     */
    public String next;
    /**
     * Starts true so the first page is requested; cleared when a response carries no pagination.
     */
    public boolean hasMore = true;
    private Activity activity;
    private final SessionModel sessionModel;
    private final ShareBucket shareBucket;
    private final SyncManager syncManager;

    public SuggestionPresenter(Activity activity) {
        this.activity = activity;
        this.sessionModel = App.getInstance().getBean("session_model");
        this.shareBucket = App.getInstance().getBean("share_bucket");
        this.api = App.getInstance().getBean("api");
        this.syncManager = App.getInstance().getBean("sync_spirit");
    }

    /**
     * The parameter shadows the field, so the new cursor is written through
     * SuggestionPresenter.this.
     */
    public Observable<List<NewFeed>> loadFeeds(final String next) {
        return Observable.<List<NewFeed>>create(new Observable.OnSubscribe<List<NewFeed>>() {
            @Override
            public void call(Subscriber<? super List<NewFeed>> subscriber) {
                NFeedsResponse resp;
                // A null cursor asks for the first page; both calls request 20 items.
                if (next == null) {
                    resp = api.getFeeds(20);
                } else {
                    resp = api.getFeeds(20, next);
                }
                List<NewFeed> list = new ArrayList<>();
                if (resp != null && resp.data != null) {
                    for (NFeedsResponse.NNewFeed f : resp.data) {
                        NewFeed newFeed = new NewFeed();
                        // Introduction wins over suggestion, which wins over suggestionPeople; an
                        // entry with none of them still adds an empty NewFeed.
                        if (f.introduction != null) {
                            newFeed.introduction = f.introduction;
                        } else if (f.suggestion != null) {
                            newFeed.suggestion = f.suggestion.toFeed();
                        } else if (f.suggestionPeople != null) {
                            newFeed.suggestion = f.suggestionPeople.toFeed();
                        }
                        list.add(newFeed);
                    }
                }
                // Without pagination, hasMore becomes false but next keeps its previous value.
                if (resp != null && resp.pagination != null) {
                    hasMore = resp.pagination.hasMore;
                    SuggestionPresenter.this.next = resp.pagination.next;
                } else {
                    hasMore = false;
                }
                // A null response or null data still emits an empty list before completing.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Feed> loadSuggestionDetail(long suggestionId) {
        return Presenters.loadSuggestionDetail(api, suggestionId);
    }

    public Observable<Void> ignoreSuggestion(long suggestId) {
        return Presenters.ignoreSuggestion(api, suggestId);
    }

    public Observable<Void> ignoreIntroduction(long id) {
        return Presenters.ignoreIntroduction(api, id);
    }

    public Observable<Stream> acceptSuggestion(long suggestId, String name) {
        return Presenters.acceptSuggestion(api, syncManager, suggestId, name);
    }

    public Observable<Void> ignoreSuggestionPeople(long id) {
        return Presenters.ignoreSuggestionPeople(api, id);
    }

    public Observable<Feed> getSuggestionPeopleDetail(long id) {
        return Presenters.getSuggestionPeopleDetail(api, id);
    }

    public Observable<List<Media>> getSuggestionPeopleMedia(long id) {
        return Presenters.getSuggestionPeopleMedias(api, id);
    }

    public Observable<Stream> acceptSuggestionPeople(long id, List<Long> uids) {
        return Presenters.acceptSuggestionPeople(api, id, uids);
    }

    public Observable<LibPresenters.CleanInfo> loadCleanInfo() {
        // Both beans are looked up at call time rather than kept in fields.
        return LibPresenters.getCleanInfo(App.getInstance().<LibModel>getBean("session_lib_model"),
                App.getInstance().<SessionModel>getBean("session_model"));

    }
}
