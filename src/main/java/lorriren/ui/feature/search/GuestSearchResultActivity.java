/*
 * Shows media for a text search, a tag, or a face view, chosen by the type extra, in a mosaic grid
 * with a toolbar, a search box and an empty state. onCreate reads the extras and creates the
 * presenter. initViews then builds the adapter, the screen and each subscription that turns screen
 * events into dialogs and actions. Loading runs on background threads through loadResults, which
 * posts its list changes and the final showMedia call to the UI thread. selectedMedia is the one
 * result list that loading, deletions, picking and rendering all share, and refreshResults reloads
 * it after previews, album changes, picks and suggestion taps.
 */
package lorriren.ui.feature.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.common.ActivityResultParser;
import lorriren.model.data.AlbumAttributes;
import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.model.data.SearchSuggestion;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapterBuilder;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.event.ActivityEvent;
import lorriren.ui.feature.main.photos.PhotoListHost;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.ui.feature.preview.PreviewHelper;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.util.IntentHelper;
import lorriren.util.action.DialogActions;
import lorriren.util.action.DirEventBinder;
import lorriren.util.action.MediaSectionBuilder;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.AnalyticsTracker;
import lorriren.util.analytics.entity.EAlbumDetail;
import lorriren.util.view.dialog.ContactsLoader;
import lorriren.util.view.dialog.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import solid.f.ag;
import solid.f.ak;
import solid.f.l;
import solid.f.z;

/**
 * Uses SearchPresenter for data and GuestSearchResultScreen for selection and menu events; as a
 * PhotoListHost it supplies transition info for previews and receives deletion events.
 */
public class GuestSearchResultActivity
        extends BaseMvpActivity<SearchPresenter, GuestSearchResultScreen>
        implements PhotoListHost {

    /**
     * Filled by ButterKnife.bind in onCreate; the layout must contain every one of these ids.
     */
    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.empty_info) View emptyInfoView;
    @Bind(R.id.empty_info2) View emptyInfo2View;
    @Bind(R.id.empty_action) View emptyActionView;
    @Bind(R.id.search_edit) View searchEdit;
    @Bind(R.id.mosaic_view) MosaicView mosaicView;
    @Bind(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;
    @Bind(R.id.search_input_et) EditText searchInput;
    @Bind(R.id.clear_text) ImageView clearButton;
    @Bind(R.id.search_button) ImageView searchButton;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.fab_add) FloatingActionButton fabAdd;

    /**
     * Shared tracker instance; onCreate sets its source from the from extra, and onDestroy reports
     * the album detail through it.
     */
    AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    private MosaicAdapter mosaicAdapter;
    private SearchResultMosaicVHDelegate mosaicDelegate;
    /**
     * Cleared in onCreate and replaced with a fresh list in onDestroy.
     */
    private List<androidx.core.util.Pair<List<Media>, List<Media>>> pendingPairs = new ArrayList<>();
    /**
     * Holds the whole loaded result list, not a user selection. loadResults fills it, delete
     * actions remove from it, showMedia renders it, and PickActivity receives it. loadResults
     * loads on a worker thread and posts its changes to the UI thread.
     */
    private List<Media> selectedMedia = new ArrayList<Media>();
    private List<Media> mediaBuffer = new ArrayList<>();
    /**
     * Related suggestions handed to the mosaic delegate by showMedia; when there are any, the
     * mosaic stays visible even without media.
     */
    private List<SearchSuggestion> suggestions = new ArrayList<>();
    // 下一页查询信息
    private Pagination pagination = null;

    // 1: search mode, 2: tag view, 3 and 4: face views
    private int type;
    /**
     * -1 when the tag_type extra is absent, which also turns off the album report on destroy; 100
     * makes the empty view offer an add-media action.
     */
    private int tagType;
    /**
     * 0 when the extra is absent. An album change whose old id matches replaces it, and the fast
     * scroller only appears when it is non-zero.
     */
    private long tagId;
    private String tagName;
    private String tagDisplayName;
    private long tagCreateAt;
    private String searchQuery;
    /**
     * Read at action time by the trash delete action's supplier.
     */
    private long peopleId;

    @Override
    public void onBackPressed() {
        // The screen gets the first chance at back; the activity's default back runs only when
        // handleBackPressed returns false.
        if (!screen.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        pendingPairs.clear();
        // Missing extras fall back to search mode (type 1), tag id 0, tag type -1 and people id 0;
        // string extras stay null.
        type = getIntent().getIntExtra("type", 1);
        tagId = getIntent().getLongExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");
        tagType = getIntent().getIntExtra("tag_type", -1);
        tagDisplayName = getIntent().getStringExtra("tag_display_name");
        tagCreateAt = getIntent().getLongExtra("tag_create_at", 0);
        searchQuery = getIntent().getStringExtra("search_query");
        peopleId = getIntent().getLongExtra("people_id", 0);
        String from = getIntent().getStringExtra("from");
        analytics.setFrom(from);
        // Created before initViews, which subscribes to presenter.getAlbumChanges, and before the
        // loader thread, which calls into the presenter.
        presenter = new SearchPresenter();

        initViews();
        // The first load runs off the UI thread; with a null query the thread name reads first
        // query: null.
        new Thread(new Runnable() {
            @Override public void run() {
                loadResults();
            }
        }, "first query: " + searchQuery).start();

        // screen only exists after initViews, so these calls must stay below it.
        screen.setModeAndSource(type, tagType);
        screen.moveToSecret(presenter.getScreenState());
    }

    @Override protected void onDestroy() {
        pendingPairs = new ArrayList<>();
        reportAlbumDetail();
        super.onDestroy();
    }

    private void reportAlbumDetail() {
        // Only tag views that received a tag_type extra are reported; search results keep -1 and
        // send nothing.
        if (tagType != -1) {
            EAlbumDetail eAlbumDetail = EAlbumDetail.getByTagType(tagType);
            String name = tagName;
            analytics.trackAlbumDetail(eAlbumDetail, name);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Search mode (type 1) switches off the window transition animation on both resume and
        // pause; the other types keep the default animation.
        if (1 == type) {
            overridePendingTransition(0, 0);
        }

        // Drops any selection left on screen when the presenter asks for a reset.
        if (presenter.shouldResetScreen()) {
            screen.exitSelectionMode();
        }
    }

    @Override protected void onPause() {
        if (1 == type) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    /**
     * Builds the handler for taps on related suggestions: the tapped query replaces searchQuery,
     * is written into the input, and a fresh load starts on a new thread.
     */
    private rx.functions.Action1<? super SearchSuggestion> createSearchQueryListener() {
        return new rx.functions.Action1<SearchSuggestion>() {
            @Override public void call(SearchSuggestion item) {
                onItemClick(item);
            }

            public void onItemClick(SearchSuggestion item) {
                searchQuery = item.query;
                searchInput.setText(searchQuery);
                refreshResults();
            }
        };
    }

    /**
     * synchronized on the activity, so overlapping refreshes and loadNextPage run one after
     * another instead of interleaving their list changes. Every UI change is posted with
     * runOnUiThread, and posts from one worker thread run in order. So the clear below runs before
     * fetchFirstPage's addAll, and both run before the final showMedia.
     */
    private synchronized void loadResults() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                selectedMedia.clear();
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Reset so loadNextPage sees no further page until fetchFirstPage sets a new Pagination.
        pagination = null;
        // Final render with both delegate flags cleared; the presenter and screen null checks skip
        // rendering when either is absent.
        Runnable loadFinish = new Runnable() {
            @Override public void run() {
                if (presenter != null && screen != null) {
                    mosaicDelegate.setPerson(false);
                    mosaicDelegate.setGroup(false);
                    progressBar.setVisibility(View.GONE);
                    showMedia(selectedMedia);
                }
            }
        };
        // Same render, but with the delegate's person flag left on; posted only when
        // fetchFirstPage reports another page.
        final Runnable hasNext = new Runnable() {
            @Override public void run() {
                if (presenter != null && screen != null) {
                    progressBar.setVisibility(View.GONE);
                    mosaicDelegate.setPerson(true);
                    mosaicDelegate.setGroup(false);
                    showMedia(selectedMedia);
                }
            }
        };
        // Only tag views (type 2) fetch media; search and face views render the list that was just
        // cleared.
        if (type == 2) {
            if (!fetchFirstPage()) runOnUiThread(loadFinish);
            else runOnUiThread(hasNext);
        } else {
            runOnUiThread(loadFinish);
        }
    }

    /**
     * Loads the tag's media into the result list.
     *
     * @return always false, no further page is reported
     */
    private boolean fetchFirstPage() {
        // From here on pagination is non-null, so loadNextPage checks its hasMore instead of
        // stopping at the null test.
        pagination = new Pagination();
        // Runs on the calling worker thread; the result is copied into a new list before being
        // posted for the UI thread to add.
        final List<Media> loaded = new ArrayList<Media>(presenter.loadTagMedia(tagId));
        runOnUiThread(new Runnable() {
            @Override public void run() {
                selectedMedia.addAll(loaded);
            }
        });
        return false;
    }

    /**
     * Load-more handler, run on a worker thread from loadMoreSubject. With no pagination or no
     * further page it only clears the delegate's flags and returns false. Otherwise it raises both
     * flags while loading, then either clears them or renders the list and returns true.
     */
    private synchronized boolean loadNextPage() {
        boolean hasNext = false;
        Runnable setEnable = new Runnable() {
            @Override public void run() {
                mosaicDelegate.setPerson(false);
                mosaicDelegate.setGroup(false);
            }
        };
        if (pagination == null || !pagination.hasMore) {
            runOnUiThread(setEnable);
        } else {
            Runnable loadingUI = new Runnable() {
                @Override public void run() {
                    mosaicDelegate.setPerson(true);
                    mosaicDelegate.setGroup(true);
                }
            };
            runOnUiThread(loadingUI);

            /* load next page data*/
            if (type == 2 && !fetchFirstPage()) runOnUiThread(setEnable);
            else {
                // Reached by every non-tag type that has more pages, because the short-circuit
                // skips fetchFirstPage for them; for type 2 fetchFirstPage returns false and the
                // flags are cleared instead.
                hasNext = true;
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (screen != null) {
                            mosaicDelegate.setPerson(true);
                            mosaicDelegate.setGroup(false);
                            showMedia(selectedMedia);
                        }
                    }
                });
            }
        }
        return hasNext;
    }

    /**
     * Renders the list as mosaic sections, or shows the empty view when l.a holds for it;
     * suggestions go to the delegate in both branches.
     */
    private void showMedia(List<Media> media) {
        if (l.a(media)) {
            mosaicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // tag type 100 offers an add-media action instead of the empty hints
            if (tagType == 100) {
                emptyInfoView.setVisibility(View.GONE);
                emptyInfo2View.setVisibility(View.GONE);
                emptyActionView.setVisibility(View.VISIBLE);
                emptyActionView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Feeds the screen's add-media subject, which initViews routes to
                        // PickActivity.
                        screen.addMediaSubject.a(null);
                    }
                });
            } else {
                emptyInfoView.setVisibility(View.VISIBLE);
                emptyInfo2View.setVisibility(View.VISIBLE);
                emptyActionView.setVisibility(View.GONE);
            }
            // With suggestions to show, an empty section list keeps the mosaic visible next to the
            // empty view, so only the related items appear in it.
            if (!l.a(suggestions)) {
                mosaicView.setSectionList(new ArrayList<MosaicSection>());
                mosaicDelegate.setRelatedItems(suggestions);
                mosaicView.setVisibility(View.VISIBLE);
            }
        } else {
            List<MosaicSection> sectionList = MediaSectionBuilder.MosaicSectionFactory.createSections(media);

            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mosaicView.setSectionList(sectionList);

            mosaicDelegate.setRelatedItems(suggestions);

            // Fast scroll is only for tag views with more than 50 items: 51 items under tag 7 show
            // it, while 50 items, or search mode with tagId 0, hide it.
            if (tagId != 0 && media.size() > 50) {
                fastScroller.setRecyclerView(mosaicView);
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires every view and subscription; onCreate must call it before starting loads and before
     * touching screen, which is created here.
     */
    private void initViews() {
        ak.a(this, null, false);
        fabAdd.setVisibility(View.GONE);
        // TextUtils.isEmpty covers both null and empty queries; INVISIBLE hides the clear button
        // but keeps its space.
        clearButton.setVisibility(TextUtils.isEmpty(searchQuery) ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clearing opens the search screen with an empty query instead of editing the text
                // here.
                IntentHelper.openSearch(v.getContext(), "");
            }
        });
        searchInput.setText(searchQuery);
        // The input only displays the query; because it cannot take focus, taps reach the click
        // listener, which hands editing to the search screen.
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentHelper.openSearch(v.getContext(), searchQuery);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentHelper.openSearch(v.getContext(), searchQuery);
            }
        });

        // The delegate must exist before the adapter built from it; load-more starts disabled and
        // not loading.
        mosaicDelegate = new SearchResultMosaicVHDelegate(this, type);
        mosaicAdapter = new MosaicAdapterBuilder.Builder(mosaicView)
                .setCheckable(true)
                .setDelegate(mosaicDelegate)
                .build();
        mosaicAdapter.setLoadMoreEnabled(false);
        mosaicAdapter.setLoading(false);

        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(mosaicAdapter);

        // The FAB is hidden above but still follows the grid's scrolling.
        fabAdd.attachToRecyclerView(mosaicView);

        // init toolbar
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Search mode shows the search box with an empty title; tag views use the display name,
        // face views (3 or 4) a fixed string, and other types keep the toolbar's default title.
        if (isSearchMode()) {
            searchEdit.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
        } else {
            searchEdit.setVisibility(View.GONE);
            if (type == 2) {
                toolbar.setTitle(tagDisplayName);
            } else if (type == 3 || type == 4) {
                toolbar.setTitle(R.string.tag_type_face);
            }
        }
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentHelper.openSearch(v.getContext(), searchQuery);
                // Unlike the taps on the input and the search button, this one also finishes the
                // activity.
                finish();
            }
        });

        View root = getWindow().getDecorView();
        // Built after the adapter and mosaic view it receives; every subscription below reads
        // screen, so it must come first.
        screen = new GuestSearchResultScreen(this, root, mosaicAdapter, mosaicView, tagType);

        // Used by actions that leave the list intact and only end selection mode.
        rx.functions.Action1<List<Media>> exitSelectionModeAction = new rx.functions.Action1<List<Media>>() {
            @Override public void call(List<Media> medias) {
                screen.exitSelectionMode();
            }
        };
        // Ends selection, removes each deleted item by key and re-renders. Only the first match
        // for each key is removed: keys a, b, c with b deleted leave a, c.
        rx.functions.Action1<List<Media>> refreshMediasAction = new rx.functions.Action1<List<Media>>() {
            @Override public void call(List<Media> mediaList) {
                screen.exitSelectionMode();
                if (selectedMedia != null) {
                    for (Media media : mediaList) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            if (selectedMedia.get(i).getKey().equals(media.getKey())) {
                                selectedMedia.remove(i);
                                break;
                            }
                        }
                    }
                    showMedia(selectedMedia);
                }
            }
        };
        subscribe(screen.downloadSubject, DialogActions.downloadAction(this, exitSelectionModeAction));
        subscribe(screen.mediaDeleteSubject, DialogActions.deleteAction(this, refreshMediasAction, false));
        subscribe(screen.addToStreamSubject, DirEventBinder.addToStreamAction(this));
        subscribe(screen.shareSubject, DialogActions.shareAction(this, exitSelectionModeAction));
        subscribe(screen.moveToSecretSubject, DialogActions.moveToSecretAction(this, exitSelectionModeAction));
        subscribe(screen.addMediaSubject, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Passes the whole result list and the current checks; the returned result arrives
                // in onActivityResult.
                PickActivity.start(GuestSearchResultActivity.this,
                        getString(R.string.add_media_to_tag, tagDisplayName),
                        true,
                        selectedMedia,
                        mosaicAdapter.getCheckedItems(mosaicView));
            }
        });
        subscribe(screen.deleteAlbumSubject, createDeleteTagAction());
        subscribe(screen.changeAlbumNameSubject, createRenameTagAction());
        // The request supplier runs on each tap, so previews see the current tagId even after an
        // album change has replaced it.
        subscribe(mosaicAdapter.getItemClick(), DirEventBinder.previewAction(this,
                        new z<DirEventBinder.PreviewRequest>() {
                            @Override
                            public DirEventBinder.PreviewRequest b() {
                                DirEventBinder.PreviewRequest request = new DirEventBinder.PreviewRequest();
                                request.tagId = tagId;
                                request.tagType = tagType;
                                return request;
                            }
                        },
                        new PreviewHelper.GuestPreviewCallback() {
                            @Override public void onPreviewClosed() {
                                if (1 == type) {
                                    overridePendingTransition(0, 0);
                                }
                                // After the preview closes, the screen state is read again and
                                // results reload on a new thread.
                                screen.moveToSecret(
                                        presenter.getScreenState());

                                refreshResults();
                            }
                        },
                        this
                )
        );
        subscribe(screen.trashDeleteSubject,
                DialogActions.trashDeleteAction(this, new z<Long>() {
                            @Override
                            public Long b() {
                                // Supplies peopleId when the action runs.
                                return peopleId;
                            }
                        },
                        refreshMediasAction));

        rx.functions.Action1<List<Media>> refreshSearchAction = new rx.functions.Action1<List<Media>>() {
            @Override
            public void call(List<Media> medias) {
                Analytics.logEvent("remove_tag");
            }
        };
        subscribe(screen.removeFromSearchSubject,
                DialogActions.removeFromTagAction(this, tagId, refreshSearchAction, refreshMediasAction, false));
        subscribe(mosaicDelegate.relatedItemClickSubject, createSearchQueryListener());
        // Each load-more event starts its own thread; because loadNextPage is synchronized, these
        // threads run one at a time.
        subscribe(mosaicAdapter.loadMoreSubject, new rx.functions.Action1<Void>() {
            @Override public void call(Void aVoid) {
                new Thread() {
                    @Override public void run() {
                        loadNextPage();
                    }
                }.start();
            }
        });
        subscribe(presenter.getAlbumChanges(),
                new rx.functions.Action1<androidx.core.util.Pair<AlbumAttributes, AlbumAttributes>>() {
            @Override
            public void call(androidx.core.util.Pair<AlbumAttributes, AlbumAttributes> modify) {
                // Only an album change whose old side (modify.a) has the shown tag's id applies:
                // tagId moves to modify.b's id and results reload.
                if (GuestSearchResultActivity.this.tagId == modify.a.id) {
                    GuestSearchResultActivity.this.tagId = modify.b.id;
                    refreshResults();
                }
            }
        });
    }

    private boolean isSearchMode() {
        return type == 1;
    }

    private void refreshResults() {
        // Starts a new thread for each call; the lock in loadResults keeps concurrent refreshes
        // from overlapping.
        Thread refresh = new Thread(new Runnable() {
            @Override public void run() {
                loadResults();
            }
        });
        refresh.start();
    }

    /**
     * Asks for confirmation, and a false answer stops there. After the tag built from the current
     * fields is deleted, it passes delete_success to ag.a and finishes, since the shown tag no
     * longer exists.
     */
    private rx.functions.Action1<Void> createDeleteTagAction() {
        return new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ContactsLoader.confirmDelete(GuestSearchResultActivity.this).b(new solid.e.d_2<Boolean>() {
                    @Override public void a(Boolean verified) {
                        if (!verified) return;
                        AlbumAttributes at = new AlbumAttributes(tagId, tagType, 0, 0, tagName,
                                tagDisplayName, tagCreateAt, false);

                        presenter.deleteTag(at).b(rx.schedulers.Schedulers.b())
                                .a(rx.android.schedulers.AndroidSchedulers.a())
                                .b(new solid.e.d_2<Void>() {
                                    @Override public void a(Void result) {
                                        ag.a(GuestSearchResultActivity.this,
                                                getString(R.string.delete_success));
                                        GuestSearchResultActivity.this.finish();
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Asks for a name, starting from tagName. The progress dialog opens only once a name has been
     * entered, and ProgressSubscriber reports modify_fail or modify_success.
     */
    private rx.functions.Action1<Void> createRenameTagAction() {
        return new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                final GuestSearchResultActivity activity = GuestSearchResultActivity.this;
                final ProgressDialog dialog = new ProgressDialog(activity);
                ContactsLoader.inputName(activity, tagName).b(
                        new rx.functions.Func1<String, rx.Observable<AlbumAttributes>>() {
                            @Override public rx.Observable<AlbumAttributes> a(String name) {
                                dialog.show();
                                // The entered name serves as both the name and the display name.
                                AlbumAttributes at =
                                        new AlbumAttributes(tagId, tagType, 0, 0, name, name,
                                                tagCreateAt, false);
                                return presenter.renameTag(at);
                            }
                        }).a(rx.android.schedulers.AndroidSchedulers.a()).b(
                        new ProgressSubscriber(activity, dialog)
                                .setFailMessage(R.string.modify_fail)
                                .setSuccessMessage(R.string.modify_success)
                                .setOnSuccess(new rx.functions.Action1<AlbumAttributes>() {
                                    @Override public void call(AlbumAttributes album) {
                                        // Keeping tagDisplayName current makes later PickActivity
                                        // titles use the new name.
                                        tagDisplayName = album.displayName;
                                        toolbar.setTitle(album.displayName);
                                    }
                                }));
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityResultParser turns the returned result into two media lists; unless l.a holds
        // for both, the tag's media are updated with them and results reload.
        androidx.core.util.Pair<List<Media>, List<Media>> pair =
                ActivityResultParser.parse(requestCode, resultCode, data);
        if (!l.a(pair.a) || !l.a(pair.b)) {
            presenter.updateTagMedia(pair.a, pair.b, tagId).a(rx.android.schedulers.AndroidSchedulers.a())
                    .b(new solid.e.d_2<Void>() {
                        @Override public void a(Void t) {
                            refreshResults();
                        }
                    });
        }
    }

    @Override
    public PhotoView.PhotoViewInfo getPhotoViewInfo() {
        // Transition info comes from the screen's current state.
        PhotoView.PhotoViewInfo photoViewInfo = screen.createTransitionProvider();
        return photoViewInfo;
    }

    @Override
    public void onMediaDeleted(ActivityEvent event) {
        // Same key-based removal as refreshMediasAction, but without ending selection or
        // re-rendering; the next showMedia shows the change.
        if (selectedMedia != null) {
            for (Media media : event.mediaList) {
                for (int i = 0; i < selectedMedia.size(); i++) {
                    if (selectedMedia.get(i).getKey().equals(media.getKey())) {
                        selectedMedia.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
