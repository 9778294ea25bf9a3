/*
 * Shows a grid of media found by one of four searches: a text query, a tag, a person or a face
 * cluster, picked by the "type" extra. It also lets the user page through results, expand a hit to
 * its whole day, share, download, delete, encrypt and relabel media. onCreate reads the extras,
 * builds the presenter and the UI, connects adapter and screen events, and starts the first search
 * on a background thread. Every search runs under searchLock and appends to the shared mediaList
 * under mediaLock. It advances pagination, then posts a UI runnable whose refresh rebuilds the day
 * sections.
 */
package lorriren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.App;
import lorriren.model.FaceModel;
import lorriren.model.SearchModel;
import lorriren.model.SessionModel;
import lorriren.model.data.ChangePeopleConfirm;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Media;
import lorriren.model.data.PagedList;
import lorriren.model.data.Pagination;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.SearchRelatedItem;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.bean.DataStore;
import lorriren.ShareBucket;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.SearchResultPresenter;
import lorriren.ui.screen.SearchResultScreen;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;
import solid.util.ToastUtils;
import solid.util.ViewUtils;

import tc.lorriren.R;

/**
 * presenter is assigned in onCreate and screen inside initUI. Both come from the base class and
 * are read by almost every callback below, so those callbacks only work once onCreate has done
 * both steps.
 */
public class SearchResultActivity extends MvpGlideActivity<SearchResultPresenter, SearchResultScreen> implements
        SessionUI {
    /**
     * These values match the "type" extra. A missing extra reads as 1, so an intent without a type
     * runs a keyword query. doCreatePeople switches a cluster screen to TYPE_PEOPLE at runtime.
     */
    public static final int TYPE_QUERY = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_PEOPLE = 3;
    public static final int TYPE_CLUSTER = 4;
    /**
     * These fields are filled by ButterKnife.bind in onCreate, through the binder class, and stay
     * null until that call.
     */
    @Bind(R.id.search_edit)
    View searchEdit;
    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;

    @Bind(R.id.search_input_et)
    EditText searchInput;
    @Bind(R.id.clear_text)
    ImageView clearButton;
    @Bind(R.id.search_button)
    ImageView searchButton;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.create_people_prompt_bar)
    View createPeoplePromptBar;
    @Bind(R.id.create_people_prompt)
    TextView createPeoplePrompt;
    @Bind(R.id.create_people_btn)
    View createPeopleBtn;

    /**
     * Created in initUI. onCreate connects its events only after initUI returns, so moving those
     * connect calls earlier would hit a null adapter.
     */
    SearchResultAdapter adapter;
    /**
     * Decides which search searchFirst and searchMore run, whether the search box is shown, the
     * toolbar title, and whether the create-people bar appears.
     */
    int type;

    /**
     * query and searchType are sent to searchModel for keyword searches. A click on a related item
     * replaces both before re-searching.
     */
    String query;
    String searchType;
    /**
     * A value of 0 means no person is attached. provideRemoveMediaFromPeopleAction then offers to
     * create one instead of removing. doChangePeople and doCreatePeople overwrite it with the new
     * person's id.
     */
    long peopleId;
    private long clusterId;
    private long tagId;
    private String tagName;
    private int tagType;
    /**
     * Each entry pairs the whole-day list that expandMedia inserted with the search hits it
     * replaced. collapseMedia finds the entry by its first list and swaps the hits back. onDestroy
     * drops all entries.
     */
    private List<Pair<List<Media>, List<Media>>> pairList = new ArrayList<>();

    private FaceModel faceModel;
    private SearchModel searchModel;

    /**
     * Shared result list. It starts as the list DataStore holds under "KEY_SEARCH_MEDIA_LIST", is
     * re-read on every resume, and is cleared at the start of each searchFirst. Background
     * searches append to it under mediaLock, and refresh shows it.
     */
    List<Media> mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
    /**
     * Holds whatever presenter.loadAllMediaList last emitted, assigned on each resume.
     * getMediaByDate searches it. While it is still the initial empty list, expanding a hit
     * inserts no media for that day.
     */
    List<Media> allMediaList = new ArrayList<>();
    /**
     * Filled only with the first page of a keyword search. refresh passes it to the adapter, and
     * it alone keeps the grid visible when there are no media.
     */
    private List<SearchRelatedItem> relatedList = new ArrayList<>();
    /**
     * null means no page has been fetched yet, so the next search requests the first page. After
     * that, each search passes pagination.next as the cursor. A failed search or a tag search
     * stores a fresh Pagination, so the next call is not treated as a first page.
     */
    private Pagination pagination = null;
    /**
     * Held for the whole of searchFirst and searchMore, so only one fetch at a time changes
     * pagination and the result list.
     */
    private final Object searchLock = new Object();
    /**
     * Guards mediaList while searches append to it and while the aggregator groups a list into
     * sections.
     */
    private final Object mediaLock = new Object();

    /**
     * The screen gets the back press first. The activity only closes when handleBack returns
     * false.
     */
    @Override
    public void onBackPressed() {
        if (!screen.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must follow setContentView so the ids resolve. initUI below reads every bound view.
        ButterKnife.bind(this);
        pairList.clear();

        // Missing extras fall back to these defaults: type 1 for a keyword query, tag type -1 for
        // none, and 0 for the tag, person and cluster ids.
        type = getIntent().getIntExtra("type", 1);
        tagId = getIntent().getLongExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");
        tagType = getIntent().getIntExtra("tag_type", -1);
        query = getIntent().getStringExtra("search_query");
        searchType = getIntent().getStringExtra("search_type");
        peopleId = getIntent().getLongExtra("people_id", 0);
        clusterId = getIntent().getLongExtra("cluster_id", 0);
        // Session-scoped models fetched by name. searchKeyword uses searchModel, and searchPeople
        // and searchCluster use faceModel.
        faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
        searchModel = (SearchModel) App.getInstance().getBean("session_search_model");

        // Built before initUI and before the first search thread, since the search runnables and
        // the header setup below both read presenter.
        presenter = new SearchResultPresenter(this, peopleId, clusterId, tagId);

        initUI();

        // The adapter's events feed into the actions built by the provide methods. Expand and
        // collapse get the adapter itself, so they can read its current list.
        connect(adapter.expandMediaEvent, provideExpandMediaAction(adapter));
        connect(adapter.collapseMediaEvent, provideCollapseMediaAction(adapter));
        connect(adapter.confirmFaceEvent(), provideConfirmFaceAction());
        connect(adapter.createPeopleEvent(), provideCreatePeopleAction());
        connect(adapter.changePeopleEvent(), provideChangePeopleAction());
        connect(adapter.viewProfileEvent(), provideViewProfileAction());
        connect(adapter.clickRelatedItemEvent, provideClickRelatedItemAction());
        // Every load-more event starts its own thread, which waits on searchLock. Repeated events
        // therefore queue behind a running fetch, and each one then runs searchMore and checks
        // pagination again.
        connect(adapter.loadMoreEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (searchLock) {
                            searchMore();
                        }
                    }
                }.start();
            }
        });
        // The first fetch runs off the main thread and takes searchLock, so a load-more thread
        // cannot read pagination before it is reset. The thread name carries the query.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (searchLock) {
                    searchFirst();
                }
            }
        }, "first query: " + query).start();
        // A person or cluster id fills the people header from the presenter. Only when both ids
        // are 0 does a tag type of -1 or more set the tag header.
        if (peopleId != 0 || clusterId != 0) {
            screen.setPeople(presenter.getPeople(), presenter.getPeopleCluster());
        } else if (tagType != -1) {
            screen.setTagType(tagType);
        }
    }

    @Override
    protected void onDestroy() {
        // The expanded-day pairs are dropped together with the activity.
        pairList = new ArrayList<>();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyword-query screens turn off the transition animation on both resume and pause.
        if (TYPE_QUERY == type) {
            overridePendingTransition(0, 0);
        }
        // The field is re-read from the store on every resume. The sections are then rebuilt off
        // the main thread, and the list for day expansion is reloaded.
        mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
        screen.setEditInfo(presenter.getRestoreEditInfo());
        loadSectionList(screen);

        loadAllMediaList();
    }

    @Override
    protected void onPause() {
        if (TYPE_QUERY == type) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK and a true "face_confirmed" extra zeroes the person's
        // local unconfirmed count and reruns the search from page one.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("face_confirmed", false)) {
                Person people = presenter.getPeople();
                if (people != null) {
                    people.unconfirmedCount = 0;
                }
                research();
            }
        }
    }

    /**
     * The event's id is passed on as the person to change. The face-target picker is opened with
     * the current peopleId.
     */
    private Action1<Long> provideChangePeopleAction() {
        return new Action1<Long>() {
            @Override
            public void call(final Long id) {
                Presenters.pickFaceTarget(SearchResultActivity.this, peopleId).subscribe(new Action1<FaceTarget>() {

                    @Override
                    public void call(FaceTarget faceTarget) {
                        doQueryChangePeoplePrompt(id, faceTarget);
                    }
                });
            }
        };
    }

    /**
     * Lets the user pick or name a face target and then asks for confirmation before a person is
     * created. The prompt bar's button calls it with null, since the Void argument is not read.
     */
    Action1<Void> provideCreatePeopleAction() {
        return new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                Presenters.pickFaceTarget(SearchResultActivity.this).subscribe(new Action1<FaceTarget>() {
                    @Override
                    public void call(FaceTarget faceTarget) {
                        doQueryCreatePeoplePrompt(faceTarget);
                    }
                });
            }
        };
    }

    private Action1<? super View> provideConfirmFaceAction() {
        return new Action1<View>() {
            @Override
            public void call(View v) {
                presenter.gotoFaceLabel();
            }
        };
    }

    private Action1<? super Void> provideViewProfileAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.gotoProfile();
            }
        };
    }

    /**
     * Replaces the query and search type with the related item's values and shows the new query in
     * the input. research then starts over from page one, so the related list is fetched again.
     */
    private Action1<? super SearchRelatedItem> provideClickRelatedItemAction() {
        return new Action1<SearchRelatedItem>() {
            @Override
            public void call(SearchRelatedItem item) {
                query = item.query;
                searchInput.setText(query);
                searchType = item.searchType;
                research();
            }
        };
    }

    /**
     * Null or empty lists from the adapter are ignored, so expandMedia always has at least one
     * item to match.
     */
    private Action1<List<Media>> provideExpandMediaAction(final SearchResultAdapter adapter) {
        return new Action1<List<Media>>() {
            @Override
            public void call(List<Media> list) {
                if (list != null && list.size() >= 1) {
                    expandMedia(adapter, list);
                }
            }
        };
    }

    /**
     * Same guard as for expand. collapseMedia itself does nothing when no stored pair matches.
     */
    private Action1<List<Media>> provideCollapseMediaAction(final SearchResultAdapter adapter) {
        return new Action1<List<Media>>() {
            @Override
            public void call(List<Media> list) {
                if (list != null && list.size() >= 1) {
                    collapseMedia(adapter, list);
                }
            }
        };
    }

    /**
     * Groups mediaList by day and location on an io thread, holding mediaLock while the aggregator
     * runs. The sections are delivered to the screen on the main thread. Errors are ignored, so a
     * failure leaves the old sections in place.
     */
    private void loadSectionList(final SearchResultScreen screen) {
        Observable.create(new Observable.OnSubscribe<List<MediaSection>>() {
            @Override
            public void call(Subscriber<? super List<MediaSection>> subscriber) {
                List<MediaSection> sections;
                synchronized (mediaLock) {
                    sections = MediaAggregators.byGenerateDayWithLocation.call(mediaList);
                }
                subscriber.onNext(sections);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                    @Override
                    public void onNext(List<MediaSection> mediaSections) {
                        screen.setSectionList(mediaSections);
                    }
                });
    }

    /**
     * Runs asynchronously. The emitted list replaces the allMediaList reference rather than being
     * copied into it.
     */
    private void loadAllMediaList() {
        (presenter).loadAllMediaList().subscribe(new IgnoreErrorSubscriber<List<Media>>() {
            @Override
            public void onNext(List<Media> medias) {
                allMediaList = medias;
            }
        });
    }

    /**
     * Rebuilds the adapter's list, replacing every item whose key is in the given list. The first
     * such item is replaced by all media from that item's day, and the rest are dropped. Example:
     * adapter list [A,B,C,D] with media [B,C] gives [A, day(B)..., D]. The pair (day(B), [B,C]) is
     * stored, and the result is written to the store and shown.
     */
    void expandMedia(SearchResultAdapter adapter, List<Media> media) {
        List<Media> medias = adapter.getMediaList();
        List<Media> newMedias = new ArrayList<>();
        List<Media> expandMedias = new ArrayList<>();
        boolean isAdd = false;
        List<Media> allMedias = new ArrayList<>();
        for (Media item : medias) {
            if (isInMediaList(media, item)) {
                expandMedias.add(item);
                if (!isAdd) {
                    allMedias = getMediaByDate(item);
                    newMedias.addAll(allMedias);
                    isAdd = true;
                }
            } else {
                newMedias.add(item);
            }
        }
        // A pair is added even when nothing matched, in which case both of its lists are empty.
        pairList.add(Pair.create(allMedias, expandMedias));
        DataStore.getInstance().replaceList("KEY_SEARCH_MEDIA_LIST", newMedias);
        refresh(newMedias);
    }

    /**
     * Reverses expandMedia. It finds the pair whose day list matches the given list and replaces
     * the first matching item with the stored search hits, dropping the other day items.
     */
    void collapseMedia(SearchResultAdapter adapter, List<Media> media) {
        List<Media> medias = adapter.getMediaList();
        List<Media> newMedias = new ArrayList<>();
        List<Media> expandMediaList = null;
        for (Pair<List<Media>, List<Media>> pair : pairList) {
            List<Media> item = pair.first;
            if (MosaicAdapter.isTheSameList(item, media)) {
                expandMediaList = pair.second;
                // Removing from pairList inside the for-each is only safe because the loop breaks
                // immediately afterwards. Continuing the loop would make the iterator throw.
                pairList.remove(pair);
                break;
            }
        }
        // With no matching pair, the list, the store and the view are all left as they are.
        if (null != expandMediaList) {
            boolean isAdd = false;
            for (Media item : medias) {
                if (isInMediaList(media, item)) {
                    if (!isAdd) {
                        newMedias.addAll(expandMediaList);
                        isAdd = true;
                    }
                } else {
                    newMedias.add(item);
                }
            }
            DataStore.getInstance().replaceList("KEY_SEARCH_MEDIA_LIST", newMedias);
            refresh(newMedias);
        }
    }

    /**
     * Matches by getKey, not by Media equality, so two different objects with the same key count
     * as the same item.
     */
    private boolean isInMediaList(List<Media> mediaList, Media media) {
        for (Media mediaList1 : mediaList) {
            if (mediaList1.getKey().equals(media.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds local midnight of the media's day by setting a Time from only the day, month and
     * year, then adds a fixed 86400000 ms. Both ends of the window are inclusive, so an item
     * stamped exactly at the next midnight is included too. Example: an item at 15:30 gives a
     * window from 00:00 that day to 00:00 the next.
     */
    private List<Media> getMediaByDate(Media media) {
        Time time = new Time();
        time.set(media.generatedAt);
        Time current = new Time();
        current.set(time.monthDay, time.month, time.year);
        long currentTimeMillis = current.toMillis(true);
        long nextMillis = currentTimeMillis + 86400000;
        List<Media> medias = new ArrayList<>();
        for (Media item : allMediaList) {
            long generatedAt = item.generatedAt;
            if (generatedAt >= currentTimeMillis && generatedAt <= nextMillis) {
                medias.add(item);
            }
        }
        return medias;
    }

    /**
     * Runs on a background thread under searchLock. It clears the results, shows the progress bar
     * and resets pagination so the chosen search fetches page one. On success, nextRunnable
     * enables load-more. On failure, cancelRunnable disables it. searchTag always returns false,
     * so tag results always take the cancel path.
     */
    void searchFirst() {
        synchronized (mediaLock) {
            mediaList.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        pagination = null;
        Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the UI thread, so it checks that presenter and screen
                // are still set before touching the adapter and views.
                if (null != presenter && null != screen) {
                    adapter.updatePeople(presenter.getPeople());
                    adapter.setHasMore(false);
                    adapter.setLoadingMore(false);
                    progressBar.setVisibility(View.GONE);
                    refresh(mediaList);
                }
            }
        };
        Runnable nextRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != screen) {
                    adapter.updatePeople(presenter.getPeople());
                    progressBar.setVisibility(View.GONE);
                    // load-more is switched on after any successful first page. searchMore then
                    // checks pagination.hasMore before fetching anything.
                    adapter.setHasMore(true);
                    adapter.setLoadingMore(false);
                    refresh(mediaList);
                }
            }
        };
        if (type == TYPE_QUERY) {
            if (!searchKeyword()) {
                runOnUiThread(cancelRunnable);
            } else {
                runOnUiThread(nextRunnable);
            }
        } else if (type == TYPE_TAG) {
            if (!searchTag()) {
                runOnUiThread(cancelRunnable);
            } else {
                runOnUiThread(nextRunnable);
            }
        } else if (type == TYPE_CLUSTER) {
            if (!searchCluster(clusterId)) {
                runOnUiThread(cancelRunnable);
            } else {
                runOnUiThread(nextRunnable);
            }
        } else if (type == TYPE_PEOPLE) {
            if (!searchPeople(peopleId)) {
                runOnUiThread(cancelRunnable);
            } else {
                runOnUiThread(nextRunnable);
            }
        }
    }

    private boolean searchKeyword() {
        boolean success;
        try {
            // A null pagination marks the first page. That page sends a null cursor and is the
            // only one that replaces the related-items list.
            boolean needQueryRelatedList = pagination == null;
            Pair<PagedList<CloudMedia>, List<SearchRelatedItem>> result = searchModel.loadKeywordMediaList(query,
                    searchType, needQueryRelatedList ? null : pagination.next);
            pagination = result.first.pagination;
            synchronized (mediaLock) {
                for (CloudMedia media : result.first.list) {
                    // Items already in the list are skipped, using contains, so overlapping pages
                    // do not add duplicates.
                    if (!mediaList.contains(media)) {
                        mediaList.add(media);
                    }
                }
            }
            if (needQueryRelatedList) {
                relatedList.clear();
                relatedList.addAll(result.second);
            }
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
            pagination = new Pagination();
            success = false;
        }
        return success;
    }

    /**
     * Loads every media item for the tag in one presenter call and appends all of them without a
     * duplicate check. It returns false, so callers always hide load-more and never page a tag.
     */
    private boolean searchTag() {
        pagination = new Pagination();
        Collection<? extends Media> tagMedias = presenter.queryTagMediaList(tagId);
        synchronized (mediaLock) {
            mediaList.addAll(tagMedias);
        }
        return false;
    }

    /**
     * Same paging pattern as searchKeyword, using faceModel for the person's media. It returns
     * true on success and false, with a fresh Pagination, on any Throwable.
     */
    private boolean searchPeople(long peopleId) {
        boolean success;
        try {
            PagedList<CloudMedia> result = faceModel.loadPeopleMediaList(peopleId,
                    pagination == null ? null : pagination.next);
            pagination = result.pagination;
            synchronized (mediaLock) {
                for (CloudMedia media : result.list) {
                    if (!mediaList.contains(media)) {
                        mediaList.add(media);
                    }
                }
            }
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
            pagination = new Pagination();
            success = false;
        }
        return success;
    }

    /**
     * Same paging pattern as searchPeople, but for a face cluster id.
     */
    private boolean searchCluster(long clusterId) {
        boolean success;
        try {
            PagedList<CloudMedia> result = faceModel.loadClusterMediaList(clusterId,
                    pagination == null ? null : pagination.next);
            pagination = result.pagination;
            synchronized (mediaLock) {
                for (CloudMedia media : result.list) {
                    if (!mediaList.contains(media)) {
                        mediaList.add(media);
                    }
                }
            }
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
            pagination = new Pagination();
            success = false;
        }
        return success;
    }

    /**
     * Runs under searchLock on a load-more thread. With no pagination or no further pages, it only
     * hides the load-more state and returns false. Otherwise it shows loading, fetches the next
     * page for the current type, and on success redraws the whole mediaList. It returns whether
     * the fetch succeeded.
     */
    boolean searchMore() {
        Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                adapter.setHasMore(false);
                adapter.setLoadingMore(false);
            }
        };
        if (pagination == null || !pagination.hasMore) {
            runOnUiThread(cancelRunnable);
            return false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setHasMore(true);
                adapter.setLoadingMore(true);
            }
        });
        if (type == TYPE_QUERY) {
            if (!searchKeyword()) {
                runOnUiThread(cancelRunnable);
                return false;
            }
        } else if (type == TYPE_TAG) {
            if (!searchTag()) {
                runOnUiThread(cancelRunnable);
                return false;
            }
        } else if (type == TYPE_PEOPLE) {
            if (!searchPeople(peopleId)) {
                runOnUiThread(cancelRunnable);
                return false;
            }
        } else if (type == TYPE_CLUSTER) {
            if (!searchCluster(clusterId)) {
                runOnUiThread(cancelRunnable);
                return false;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setHasMore(true);
                adapter.setLoadingMore(false);
                refresh(mediaList);
            }
        });
        return true;
    }

    /**
     * Touches views, so it must run on the UI thread. An empty list hides the grid and shows the
     * empty view, but if related items exist, the grid comes back with no sections just to show
     * them.
     */
    void refresh(@NonNull List<Media> medias) {
        if (Lists.isEmpty(medias)) {
            mosaicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!Lists.isEmpty(relatedList)) {
                mosaicView.setSectionList(new ArrayList<MediaSection>());
                adapter.setRelatedList(relatedList);
                mosaicView.setVisibility(View.VISIBLE);
            }
        } else {
            List<MediaSection> sections;
            synchronized (mediaLock) {
                sections = MediaAggregators.byGenerateDayWithLocation.call(medias);
            }
            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mosaicView.setSectionList(sections);
            adapter.setRelatedList(relatedList);
            // The fast scroller appears only for tag screens with more than 50 items. For example,
            // a tag with 51 items shows it, while keyword results never do because tagId stays 0.
            if (tagId == 0 || medias.size() <= 50) {
                fastScroller.setVisibility(View.GONE);
            } else {
                fastScroller.setRecyclerView(mosaicView);
                fastScroller.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up the widgets before the adapter and screen exist. The search input cannot take focus.
     * Tapping it or the search button opens the suggestions screen with the current query, and the
     * clear button opens it with an empty query.
     */
    private void initUI() {
        ViewUtils.enableSoftInput(this, null, false);
        clearButton.setVisibility(TextUtils.isEmpty(query) ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.gotoSearchSuggestions(view.getContext(), "");
            }
        });
        searchInput.setText(query);
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.gotoSearchSuggestions(view.getContext(), query);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.gotoSearchSuggestions(v.getContext(), query);
            }
        });

        // Needs the bound mosaicView for its grid info. The type is passed so the adapter can
        // match the search kind.
        adapter = new SearchResultAdapter(this, mosaicView.getGridInfo(), getRequestManager(), type);
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(adapter);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The search box is shown only for keyword queries. Tag screens use the tag name as the
        // title, and person and cluster screens use the face label string.
        if (showSearchBox()) {
            searchEdit.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
        } else {
            searchEdit.setVisibility(View.GONE);
            if (type == TYPE_TAG) {
                toolbar.setTitle(tagName);
            } else if (type == TYPE_PEOPLE || type == TYPE_CLUSTER) {
                toolbar.setTitle(R.string.tag_type_face);
            }
        }

        // Unlike the input and the search button, this click also finishes the activity after
        // opening the suggestions screen.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.gotoSearchSuggestions(v.getContext(), query);
                SearchResultActivity.this.finish();
            }
        });

        // people related
        if (type == TYPE_CLUSTER) {
            // Only cluster screens show the create-person bar. Its button runs the same action as
            // the adapter's create-people event.
            createPeoplePromptBar.setVisibility(View.VISIBLE);
            createPeoplePrompt.setText(getString(R.string.create_people_prompt));
            createPeopleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provideCreatePeopleAction().call(null);
                }
            });
        } else {
            createPeoplePromptBar.setVisibility(View.GONE);
        }

        final View decorView = getWindow().getDecorView();
        // Built from the window's decor view. The screen events below are connected only after it
        // exists.
        screen = new SearchResultScreen(this, decorView, adapter, mosaicView);

        connect(screen.batchDownloadEvent, provideBatchDownloadAction());
        // After a confirmed delete, removes the first item in mediaList with each deleted key,
        // then redraws.
        connect(screen.deleteMediaEvent, provideDeleteMediaAction(this, screen, new Action1<List<Media>>() {
            @Override
            public void call(List<Media> medias) {
                if (mediaList != null) {
                    for (Media item : medias) {
                        for (int i = 0; i < mediaList.size(); i++) {
                            if (mediaList.get(i).getKey().equals(item.getKey())) {
                                mediaList.remove(i);
                                break;
                            }
                        }
                    }
                    refresh(mediaList);
                }
            }
        }));
        connect(screen.encryptedMediaEvent, provideEncryptMediaAction());
        connect(screen.shareEvent, provideShareAction(this));
        connect(screen.viewMediaEvent, provideViewMediaAction());
        connect(screen.removeMediaFromPeopleEvent, provideRemoveMediaFromPeopleAction());
        connect(screen.removeMediaFromEntityEvent, provideRemoveMediaFromEntityAction());
    }

    private boolean showSearchBox() {
        return type == TYPE_QUERY;
    }

    /**
     * Opens the preview for the tapped item, using the screen's current edit info.
     */
    private Action1<? super Media> provideViewMediaAction() {
        return new Action1<Media>() {
            @Override
            public void call(Media item) {
                gotoPreview(screen.getEditInfo(), item);
            }
        };
    }

    /**
     * Copies the adapter's current list for the preview. The first match decides the route, in
     * this order: a loaded person (also passing its id), a cluster, tag type 4 (also passing
     * tagId), any other tag, and otherwise a keyword query. An analytics event is sent afterwards.
     */
    void gotoPreview(EditLibInfo editInfo, Media media) {
        ShareBucket shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        ArrayList<Media> media_list = new ArrayList<>(adapter.getMediaList());
        Person people = presenter.getPeople();
        PeopleCluster peopleCluster = presenter.getPeopleCluster();
        if (people != null) {
            NavUtils.gotoPeoplePreview(this, shareBucket, media_list, editInfo, media, people.id);
        } else if (peopleCluster != null) {
            NavUtils.gotoPeopleClusterPreview(this, shareBucket, media_list, editInfo, media);
        } else if (tagType == 4) {
            NavUtils.gotoEntityPreview(this, shareBucket, media_list, editInfo, media, tagId);
        } else if (tagId != 0) {
            NavUtils.gotoTagPreview(this, shareBucket, media_list, editInfo, media);
        } else {
            NavUtils.gotoQueryPreview(this, shareBucket, media_list, editInfo, media);
        }
        AnalyticKit.enterLibPreview("Explorer", media);
    }

    /**
     * Routes a share by target. A direct share goes straight to the target's intent. Type 5 opens
     * the new-stream dialog, type 1 opens the stream picker, and anything else opens the app
     * picker. Each path copies the selection into a new list and stops editing once the share is
     * handed off or completes.
     */
    private Action1<? super Pair<ShareTarget, ? extends Collection<Media>>> provideShareAction(
            final SearchResultActivity activity) {
        return new Action1<Pair<ShareTarget, ? extends Collection<Media>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<Media>> event) {
                ShareTarget shareTarget = event.first;
                final Collection<Media> c = event.second;
                if (shareTarget.isDirectShare()) {
                    ShareUtils.shareMedia(activity, new ArrayList<>(c), shareTarget.appIntent);
                    screen.stopEditing();
                } else if (shareTarget.type == 5) {
                    GenerateNewStreamDialog streamDlg = new GenerateNewStreamDialog(0, shareTarget, activity);
                    streamDlg.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            presenter.shareTo(activity, shareMediaTarget, new ArrayList<>(c))
                                    .subscribe(new EmptySubscriber<Object>() {
                                        @Override
                                        public void onCompleted() {
                                            screen.stopEditing();
                                        }
                                    });
                        }
                    });
                    streamDlg.show();
                } else if (shareTarget.type == 1) {
                    Share2StreamDialog dlg = new Share2StreamDialog(0, activity, activity.getRequestManager(), false);
                    dlg.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            presenter.shareTo(activity, shareMediaTarget, new ArrayList<>(c))
                                    .subscribe(new EmptySubscriber<Object>() {
                                        @Override
                                        public void onCompleted() {
                                            screen.stopEditing();
                                        }
                                    });
                        }
                    });
                    dlg.show();
                } else {
                    ShareToAppDialog shareToAppDialog = new ShareToAppDialog(activity);
                    shareToAppDialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            ShareUtils.shareMedia(activity, new ArrayList<>(c), shareMediaTarget.appIntent);
                            screen.stopEditing();
                        }
                    });
                    shareToAppDialog.show();
                }
            }
        };
    }

    /**
     * Hands the selection to the presenter for download and leaves edit mode straight away,
     * without waiting for the result.
     */
    private Action1<? super List<Media>> provideBatchDownloadAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                presenter.batchDownload(mediaList);
                screen.stopEditing();
            }
        };
    }

    /**
     * The first delete shows the recycle intro dialog once, clearing the flag before it is shown.
     * The confirm dialog comes after. Confirming shows a progress dialog, passes the originally
     * selected list to presenter.delete, and on completion stops editing and runs the callback
     * that updates mediaList.
     */
    private Action1<? super List<Media>> provideDeleteMediaAction(final Activity activity,
            final SearchResultScreen screen,
            final Action1<List<Media>> deleteMe) {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> list) {
                // deletes the selection once the recycle dialog is confirmed
                final IgnoreErrorSubscriber<Collection<? extends Media>> subscriber =
                        new IgnoreErrorSubscriber<Collection<? extends Media>>() {
                            @Override
                            public void onNext(Collection<? extends Media> medias) {
                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                progressDialog.show();
                                presenter.delete(list)
                                        .subscribe(new ProgressDialogSubscriber(activity, progressDialog)
                                                .success(R.string.delete_success)
                                                .fail(R.string.delete_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        screen.stopEditing();
                                                        deleteMe.call(list);
                                                    }
                                                })
                                                .error(new Action0() {
                                                    @Override
                                                    public void call() {

                                                    }
                                                }));
                            }
                        };
                SessionModel sessionModel = (SessionModel) App.getInstance().getBean("session_model");
                if (sessionModel.isRecyclerFirstDialog()) {
                    sessionModel.setRecyclerFirstDialogHide();
                    ExDialogObservable.recycleFirstDialog(activity).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            ExDialogObservable.recyclerMediaDialog(activity, list).subscribe(subscriber);
                        }
                    });
                } else ExDialogObservable.recyclerMediaDialog(activity, list).subscribe(subscriber);
            }
        };
    }

    /**
     * After the encrypt confirm dialog emits, Presenters.encryptedMedias drives the subscriber. On
     * completion the encrypted items are removed from mediaList by key, the grid is redrawn and a
     * success toast is shown. ToastErrorSubscriber handles errors.
     */
    private Action1<? super List<Media>> provideEncryptMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> media_list) {
                ExDialogObservable
                        .encryptedMediaDialog(SearchResultActivity.this, media_list)
                        .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                            @Override
                            public void onNext(Collection<Media> c) {
                                final Collection<Media> c2 = c;
                                Observable.create(new Observable.OnSubscribe<Object>() {

                                    @Override
                                    public void call(Subscriber<? super Object> subscriber) {
                                        Presenters.encryptedMedias(subscriber, SearchResultActivity.this, c2);
                                    }
                                }).subscribe(new ToastErrorSubscriber<Object>(SearchResultActivity.this) {

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        screen.stopEditing();
                                        if (mediaList != null) {
                                            for (Media item : media_list) {
                                                for (int i = 0; i < mediaList.size(); i++) {
                                                    if (mediaList.get(i).getKey().equals(item.getKey())) {
                                                        mediaList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }
                                            refresh(mediaList);
                                        }
                                        ToastUtils.shortShow(SearchResultActivity.this,
                                                SearchResultActivity.this.getString(R.string.encrypt_success));
                                    }

                                    @Override public void onNext(Object o) {
                                    }
                                });
                            }
                        });
            }
        };
    }

    /**
     * Without a person (peopleId 0), it offers to create one. Confirming goes to the same create
     * flow as the prompt bar, and cancelling shows a toast. With a person, it confirms, shows
     * progress, removes the media on the main thread, and then drops those items from mediaList by
     * key and redraws.
     */
    private Action1<? super List<Media>> provideRemoveMediaFromPeopleAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> list) {
                if (peopleId == 0) {
                    new MaterialDialog.Builder(SearchResultActivity.this)
                            .content(R.string.add_label_before_remove)
                            .positiveText(R.string.add_people_label)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Presenters.pickFaceTarget(SearchResultActivity.this)
                                            .subscribe(new Action1<FaceTarget>() {
                                                @Override
                                                public void call(FaceTarget faceTarget) {
                                                    doQueryCreatePeoplePrompt(faceTarget);
                                                }
                                            });
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ToastUtils.show(SearchResultActivity.this, R.string.add_label_first);
                        }
                    }).build().show();
                } else {
                    // removes the selection once the confirm dialog is accepted
                    IgnoreErrorSubscriber<List<Media>> subscriber = new IgnoreErrorSubscriber<List<Media>>() {
                        @Override
                        public void onNext(final List<Media> media_list) {
                            ProgressDialog progressDialog = new ProgressDialog(SearchResultActivity.this);
                            progressDialog.show();
                            Action0 complete = new Action0() {
                                @Override
                                public void call() {
                                    screen.stopEditing();
                                    if (mediaList != null) {
                                        for (Media item : media_list) {
                                            for (int i = 0; i < mediaList.size(); i++) {
                                                if (mediaList.get(i).getKey().equals(item.getKey())) {
                                                    mediaList.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        refresh(mediaList);
                                    }
                                }
                            };
                            presenter.removeMediaFromPeople(media_list)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ProgressDialogSubscriber(SearchResultActivity.this, progressDialog)
                                            .success(R.string.remove_media_from_people_success)
                                            .fail(R.string.remove_media_from_people_fail)
                                            .complete(complete)
                                    );
                        }
                    };
                    ExDialogObservable
                            .removeMediaFromPeopleConfirmDialog(SearchResultActivity.this, list,
                                    presenter.getPeople())
                            .subscribe(subscriber);
                }

            }
        };
    }

    /**
     * Same confirm, progress and local removal flow as removing from a person, but
     * presenter.removeMediaFromEntity does the work. It reuses the person success and failure
     * strings.
     */
    private Action1<? super List<Media>> provideRemoveMediaFromEntityAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> list) {
                ExDialogObservable
                        .removeMediaFromEntityConfirmDialog(SearchResultActivity.this, list)
                        .subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                            @Override
                            public void onNext(final List<Media> media_list) {
                                ProgressDialog progressDialog = new ProgressDialog(SearchResultActivity.this);
                                progressDialog.show();
                                (presenter).removeMediaFromEntity(media_list)
                                        .subscribe(new ProgressDialogSubscriber(SearchResultActivity.this, progressDialog)
                                                .success(R.string.remove_media_from_people_success)
                                                .fail(R.string.remove_media_from_people_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        screen.stopEditing();
                                                        if (mediaList != null) {
                                                            for (Media item : media_list) {
                                                                for (int i = 0; i < mediaList.size(); i++) {
                                                                    if (mediaList.get(i).getKey().equals(item.getKey())) {
                                                                        mediaList.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            refresh(mediaList);
                                                        }
                                                    }
                                                }));
                            }
                        });
            }
        };
    }

    /**
     * When the picked target already has a name, the confirmation is built locally from the
     * current person's cover and the formatted name. Otherwise the presenter is asked for the
     * prompt, behind a progress dialog, and the result comes back on the main thread.
     */
    void doQueryChangePeoplePrompt(final long peopleId, final FaceTarget faceTarget) {
        if (!TextUtils.isEmpty(faceTarget.name)) {
            ChangePeopleConfirm confirm = new ChangePeopleConfirm();
            confirm.coverLeft = presenter.getPeople() == null ? null : presenter.getPeople().coverUrl;
            confirm.text1 = String.format(getString(R.string.who_is_it), faceTarget.name);
            doConfirmChangePeople(peopleId, confirm, faceTarget);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            (presenter).queryUpdatePeoplePrompt(faceTarget)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressDialogSubscriber(this, progressDialog)
                            .next(new Action1<ChangePeopleConfirm>() {
                                @Override
                                public void call(ChangePeopleConfirm confirm) {
                                    doConfirmChangePeople(peopleId, confirm, faceTarget);
                                }
                            }));
        }
    }

    /**
     * The change goes ahead only when the dialog emits true.
     */
    void doConfirmChangePeople(final long peopleId, ChangePeopleConfirm confirm, final FaceTarget faceTarget) {
        ExDialogObservable.confirmCreatePeopleDialog(this, confirm)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) {
                            doChangePeople(peopleId, faceTarget);
                        }
                    }
                });
    }

    /**
     * On success, adopts the returned person's id, shows that person in the header and reruns the
     * search from page one.
     */
    void doChangePeople(long peopleId, FaceTarget faceTarget) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        (presenter).changePeople(peopleId, faceTarget)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber(this, progressDialog)
                        .next(new Action1<Person>() {
                            @Override public void call(Person people) {
                                SearchResultActivity.this.peopleId = people.id;
                                screen.setPeople(people, null);
                                research();
                            }
                        }));
    }

    /**
     * Same two paths as doQueryChangePeoplePrompt, except that the cover is taken from the current
     * cluster's url.
     */
    void doQueryCreatePeoplePrompt(final FaceTarget faceTarget) {
        if (!TextUtils.isEmpty(faceTarget.name)) {
            // 不查询，直接显示名字
            ChangePeopleConfirm confirm = new ChangePeopleConfirm();
            confirm.coverLeft = presenter.getPeopleCluster() == null ? null : presenter.getPeopleCluster().url;
            confirm.text1 = String.format(getString(R.string.who_is_it), faceTarget.name);
            doConfirmCreatePeople(confirm, faceTarget);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            (presenter).queryCreatePeoplePrompt(faceTarget)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressDialogSubscriber(this, progressDialog)
                            .next(new Action1<ChangePeopleConfirm>() {
                                @Override
                                public void call(ChangePeopleConfirm confirm) {
                                    doConfirmCreatePeople(confirm, faceTarget);
                                }
                            }));
        }
    }

    /**
     * The person is created only when the dialog emits true.
     */
    void doConfirmCreatePeople(ChangePeopleConfirm confirm, final FaceTarget faceTarget) {
        ExDialogObservable.confirmCreatePeopleDialog(this, confirm)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) {
                            doCreatePeople(faceTarget);
                        }
                    }
                });
    }

    /**
     * On success, the screen switches to TYPE_PEOPLE with the new id, so the next search loads
     * that person's media instead of the cluster's. The create bar is hidden and the search
     * reruns.
     */
    void doCreatePeople(FaceTarget faceTarget) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        (presenter).createPeople(faceTarget)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber(this, progressDialog)
                        .next(new Action1<Person>() {
                            @Override public void call(Person people) {
                                type = TYPE_PEOPLE;
                                peopleId = people.id;
                                screen.updatePeople(people);
                                createPeoplePromptBar.setVisibility(View.GONE);
                                research();
                            }
                        }));
    }

    /**
     * Starts the first-page search on a new thread. It waits on searchLock, so it runs after any
     * fetch already in progress rather than alongside it.
     */
    void research() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (searchLock) {
                    searchFirst();
                }
            }
        }).start();
    }
}
