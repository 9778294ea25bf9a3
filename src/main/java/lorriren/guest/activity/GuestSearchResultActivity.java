/*
 * Shows media for a search, a tag or a person as a mosaic grid, driven by launch parameters from
 * the intent. onCreate binds the views, then setupViews builds the adapter and the screen and
 * wires their events. After that, media loads on a background thread into a list obtained from
 * DataStore. Every read or write of that list in this class locks on it. Background threads post
 * view changes through runOnUiThread. showMedia groups the list into day-and-location sections for
 * MosaicView. Screen actions are routed to GuestEvents handlers: some only leave selection mode,
 * while others also drop the affected items from the list and redraw.
 */
package lorriren.guest.activity;

import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.common.action.GuestActions;
import lorriren.common.actions.GuestEvents;
import lorriren.util.analytics.Analytics;
import lorriren.guest.presenter.GuestSearchPresenter;
import lorriren.guest.screen.GuestSearchResultScreen;
import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.model.data.SearchRelatedItem;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.feature.preview.GuestPreviewDialog;
import lorriren.ui.bean.DataStore;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.MediaAggregators;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import service.locator.Provider;
import solid.util.ViewUtils;

public class GuestSearchResultActivity extends MvpGlideActivity<GuestSearchPresenter, GuestSearchResultScreen> {
    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.search_edit)
    View searchEdit;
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
    @Bind(R.id.fab_add)
    FloatingActionButton fabAdd;

    /**
     * Created in setupViews. loadMedia's UI runnables dereference it, so setupViews must run
     * before the first load starts.
     */
    private SearchResultAdapter adapter;

    /**
     * 2 loads by tag through fetchPage and uses tagName as the title; 3 and 4 use the face title.
     */
    private int type;
    private long tagId;
    private int tagType;
    private String tagName;
    private long peopleId;

    private String searchQuery;
    private List<Pair<List<Media>, List<Media>>> resultPairs = new ArrayList<>();

    /**
     * Reassigned from DataStore in onResume and when the preview closes. The loaders and showMedia
     * synchronize on whichever list object the field holds at that moment.
     */
    private List<Media> mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
    private List<Media> tempMediaList = new ArrayList<>();
    private List<SearchRelatedItem> extraSections = new ArrayList<>();
    /**
     * Null until fetchPage runs; loadNextPage treats null as having no further pages.
     */
    private Pagination pagination = null;

    @Override
    public void onBackPressed() {
        // The screen gets the back press first. The activity closes only when handleBackPress
        // returns false.
        if (!screen.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        resultPairs.clear();
        // 1 ==> search mode
        type = getIntent().getIntExtra("type", 1);
        tagId = getIntent().getLongExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");
        tagType = getIntent().getIntExtra("tag_type", -1);
        searchQuery = getIntent().getStringExtra("search_query");
        peopleId = getIntent().getLongExtra("people_id", 0);

        // Assigned before setupViews because the UI runnables in loadMedia check presenter for
        // null and skip their work when it is missing.
        presenter = new GuestSearchPresenter();

        setupViews();
        // The first load runs off the main thread because fetchPage calls presenter.queryMedia
        // directly. loadMedia posts its own view updates.
        new Thread(() -> {
            loadMedia();
        }, "first query: " + searchQuery).start();

        // screen is created inside setupViews, so this call must stay after it.
        screen.updateShareBar(type, tagType);
    }

    @Override
    protected void onDestroy() {
        resultPairs = new ArrayList<Pair<List<Media>, List<Media>>>();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (1 == type) {
            // Passing 0 for both animations turns off the transition while in search mode.
            overridePendingTransition(0, 0);
        }
        // First shows the presenter's sections right away, then regroups the refreshed list in the
        // background and replaces them with the result.
        mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
        screen.showMosaicSections(presenter.getSections());
        loadMosaicSections(screen);
    }

    @Override
    protected void onPause() {
        if (1 == type) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    /**
     * Wraps applySuggestion as an Action1 so adapter.clickRelatedItemEvent can be connected to it.
     */
    private Action1<? super SearchRelatedItem> createSearchAction() {
        return (Action1<SearchRelatedItem>) this::applySuggestion;
    }

    private void applySuggestion(SearchRelatedItem searchSuggestion) {
        searchQuery = searchSuggestion.query;
        searchInput.setText(searchQuery);
        // The text field only displays the query. The reload itself runs on a new thread.
        restartLoad();
    }

    private void loadMosaicSections(GuestSearchResultScreen screen) {
        // Grouping runs on the io scheduler. The result is delivered on the main thread, where the
        // screen may touch views.
        rx.Observable.<List<MediaSection>>create(this::emitSections).subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<List<MediaSection>>() {
                @Override
                public void onResult(List<MediaSection> mosaicSectionList) {
                    screen.showMosaicSections(mosaicSectionList);
                }
            });
    }

    /**
     * Holds the lock only while grouping, then emits one section list and completes.
     */
    private void emitSections(rx.Subscriber<? super List<MediaSection>> subscriber) {
        List<MediaSection> sections;
        synchronized (mediaList) {
            sections = MediaAggregators.byGenerateDayWithLocation.call(mediaList);
        }
        subscriber.onNext(sections);
        subscriber.onCompleted();
    }

    /**
     * Clears the shared list, shows the progress bar, and resets pagination before fetching. Only
     * type 2 adds media here. Every other type shows the list as it stands after clearing.
     */
    private void loadMedia() {
        synchronized (mediaList) {
            mediaList.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        pagination = null;
        final Runnable updateUi = new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the main thread. It does nothing unless presenter and
                // screen are both set.
                if (null != presenter && null != screen) {
                    adapter.setHasMore(false);
                    adapter.setLoadingMore(false);
                    progressBar.setVisibility(View.GONE);
                    showMedia(mediaList);
                }
            }
        };
        // Same as updateUi, but it leaves the adapter reporting that more pages exist, so
        // load-more stays active.
        final Runnable updateUiPaged = new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != screen) {
                    progressBar.setVisibility(View.GONE);
                    adapter.setHasMore(true);
                    adapter.setLoadingMore(false);
                    showMedia(mediaList);
                }
            }
        };
        if (type == 2) {
            // fetchPage's result selects the runnable: true keeps load-more enabled, and false
            // turns it off.
            if (!fetchPage()) {
                runOnUiThread(updateUi);
            } else {
                runOnUiThread(updateUiPaged);
            }
        } else {
            runOnUiThread(updateUi);
        }
    }

    /**
     * Starts a fresh Pagination and queries the presenter by tagId on the calling thread. The page
     * is appended under the list lock. It returns false as written, so callers take their
     * no-more-pages branch.
     */
    private boolean fetchPage() {
        pagination = new Pagination();
        List<Media> page = presenter.queryMedia(tagId);
        synchronized (mediaList) {
            mediaList.addAll(page);
        }
        return false;
    }

    /**
     * Runs on a worker thread started for each loadMoreEvent. It returns true only when a page was
     * fetched and more may follow. For example, when pagination is null, it posts hideLoading and
     * returns false.
     */
    private boolean loadNextPage() {
        boolean findNextPage = false;
        final Runnable hideLoading = new Runnable() {
            @Override
            public void run() {
                adapter.setHasMore(false);
                adapter.setLoadingMore(false);
            }
        };

        if (pagination == null || !pagination.hasMore) {
            runOnUiThread(hideLoading);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setHasMore(true);
                    adapter.setLoadingMore(true);
                }
            });
            // Types other than 2 fetch nothing, keep continueFetch true, and simply redraw the
            // current list.
            boolean continueFetch = true;
            if (type == 2) {
                continueFetch = fetchPage();
            }
            if (!continueFetch) {
                runOnUiThread(hideLoading);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setHasMore(true);
                        adapter.setLoadingMore(false);
                        showMedia(mediaList);
                    }
                });
                findNextPage = true;
            }
        }
        return findNextPage;
    }

    /**
     * Must run on the main thread. An empty list hides the mosaic and shows the empty view. If
     * related suggestions exist, it shows the mosaic again with no sections so that only the
     * suggestions render.
     */
    private void showMedia(List<Media> mediaList) {
        if (CollectionUtils.isEmpty(mediaList)) {
            mosaicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmpty(extraSections)) {
                mosaicView.setSectionList(new ArrayList<MediaSection>());
                adapter.setRelatedList(extraSections);
                mosaicView.setVisibility(View.VISIBLE);
            }
        } else {
            List<MediaSection> sectionList;
            synchronized (mediaList) {
                sectionList = MediaAggregators.byGenerateDayWithLocation.call(mediaList);
            }
            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mosaicView.setSectionList(sectionList);
            adapter.setRelatedList(extraSections);
            // The fast scroller appears only for tag views with more than 50 items. With tagId 7,
            // 51 items show it and 50 items hide it.
            if (tagId != 0 && mediaList.size() > 50) {
                fastScroller.setRecyclerView(mosaicView);
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    private void setupViews() {
        ViewUtils.enableSoftInput(this, null, false);
        fabAdd.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // query.
        clearButton.setVisibility(TextUtils.isEmpty(searchQuery) ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), "");
            }
        });
        searchInput.setText(searchQuery);
        // The field cannot take focus or show a cursor. Tapping it, or the search button, opens
        // the search screen through MediaEditor.openSearch with the current query.
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
            }
        });
        // Needs mosaicView's grid info, so this has to come after ButterKnife.bind.
        adapter = new SearchResultAdapter(this, mosaicView.getGridInfo(), getRequestManager(), type);

        adapter.setHeaderEnabled(false);
        adapter.setHasMore(false);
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

        if (isSearchMode()) {
            searchEdit.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
        } else {
            searchEdit.setVisibility(View.GONE);
            if (type == 2) {
                toolbar.setTitle(tagName);
            } else if (type == 3 || type == 4) {
                toolbar.setTitle(R.string.tag_type_face);
            }
        }

        // Unlike the other search triggers, this one also finishes the activity after opening
        // search.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
                finish();
            }
        });
        View rootView = getWindow().getDecorView();
        // Built before the connect calls below, which read its subjects.
        screen = new GuestSearchResultScreen(this, rootView, adapter, mosaicView);

        // Used for actions that leave the shown items in place, so it only exits selection mode.
        Action1<List<Media>> handleRefresh = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRefresh(change);
            }

            private void handleRefresh(List<Media> change) {
                screen.exitSelectionMode();
            }
        };

        // Used for actions that take items out of this view. It removes the first entry whose key
        // matches each changed item, then redraws. Removing keys a and b from [a, c, b] leaves
        // [c].
        Action1<List<Media>> handleRemoved = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRemoved(change);
            }

            private void handleRemoved(List<Media> change) {
                screen.exitSelectionMode();
                if (mediaList != null) {
                    synchronized (mediaList) {
                        for (Media media : change) {
                            for (int i = 0; i < mediaList.size(); i++) {
                                if (mediaList.get(i).getKey().equals(media.getKey())) {
                                    mediaList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    showMedia(mediaList);
                }
            }
        };

        connect(screen.newStorySubject, GuestEvents.newStoryAction(this, handleRefresh));
        connect(screen.newStreamSubject, GuestEvents.newStreamAction(this, handleRefresh));
        connect(screen.addToStreamSubject, GuestEvents.addToStreamAction(this, getRequestManager(), handleRefresh));
        connect(screen.downloadMediaSubject, GuestEvents.downloadAction(this, handleRefresh));
        // Recycle and encrypt take media out of the view, so they use handleRemoved. The other
        // actions above use handleRefresh.
        connect(screen.recycleMediaSubject, GuestEvents.recycleAction(this, handleRemoved));
        connect(screen.encryptMediaSubject, GuestEvents.encryptAction(this, handleRemoved));
        connect(screen.shareSubject, GuestEvents.shareAction(this, handleRefresh));
        connect(screen.slideshowSubject, GuestEvents.slideshowAction(this, handleRefresh));
        // The Provider builds TagParams from tagId and tagType when the event fires. When the
        // preview closes, the list and sections refresh the same way as in onResume.
        connect(adapter.viewEvent, GuestActions.previewAction(this, new Provider<GuestActions.TagParams>() {
            @Override
            public GuestActions.TagParams get() {
                return createParams();
            }

            private GuestActions.TagParams createParams() {
                GuestActions.TagParams params = new GuestActions.TagParams();
                params.tagId = tagId;
                params.tagType = tagType;
                return params;
            }
        }, new GuestPreviewDialog.OnCloseListener() {
            @Override
            public void onClose() {
                if (1 == type) {
                    overridePendingTransition(0, 0);
                }
                mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
                screen.showMosaicSections(presenter.getSections());
                loadMosaicSections(screen);
            }
        }, screen.getItemRectProvider()));

        // peopleId is read when the removal happens. Removed items leave the list through
        // handleRemoved.
        connect(screen.removeFromPeopleSubject, GuestEvents.removeFromPeopleAction(this, new Provider<Long>() {
            @Override
            public Long get() {
                return getPeopleId();
            }

            private Long getPeopleId() {
                return peopleId;
            }
        }, handleRemoved));

        // Records the remove_tag analytics event. Removing the items from the list is left to
        // handleRemoved, which is passed in alongside it.
        Action1<List<Media>> handleRemoveTag = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRemoveTag(change);
            }

            private void handleRemoveTag(List<Media> change) {
                Analytics.track("remove_tag");
            }
        };
        connect(screen.removeFromEntitySubject, GuestEvents.removeFromEntityAction(this, tagId, handleRemoveTag, handleRemoved));

        connect(adapter.clickRelatedItemEvent, createSearchAction());
        connect(adapter.loadMoreEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleLoadMore(aVoid);
            }

            private void handleLoadMore(Void aVoid) {
                // Each load-more event starts a new thread, because loadNextPage can call
                // fetchPage, which queries on the calling thread.
                Thread worker = new Thread() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                };
                worker.start();
            }
        });
    }

    private boolean isSearchMode() {
        return type == 1;
    }

    /**
     * Same background load as in onCreate, started after a suggestion is applied.
     */
    private void restartLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        }).start();
    }
}
