/*
 * Shows a paged mosaic of media for one of four result kinds chosen by the "type" extra: a text
 * search (1), a tag (2), a person (3) or a face cluster (4). onCreate reads the extras, looks up
 * the session models, builds the presenter and views, then runs queryAndRefresh on a worker
 * thread, and later pages come from loadNextPage when the mosaic delegate asks for more. Both fill
 * the shared mediaList and pagination while holding the activity's lock, and post visibility
 * changes and updateResultView to the UI thread. updateResultView turns mediaList into mosaic
 * sections, swapping in sections built from unfilteredMedia for headers the user has selected.
 * Actions from SearchResultScreen and the mosaic delegate lead into removal, sharing, download and
 * face-labelling flows, several of which end by editing the lists and rebuilding the view or by
 * reloading from the first page.
 */
package lorriren.ui.feature.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.collection.ArrayMap;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.helper.ActivityResultParser;
import lorriren.model.FaceModel;
import lorriren.model.SearchModel;
import lorriren.model.TagModel;
import lorriren.model.data.AlbumAttributes;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MediaPage;
import lorriren.model.data.MemoryAlbum;
import lorriren.model.data.Pagination;
import lorriren.model.data.PersonIdentity;
import lorriren.model.data.PersonInfo;
import lorriren.model.data.SearchSuggestion;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapters;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.event.MediaEvent;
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
import lorriren.util.ui.face.ContactsLoader;
import lorriren.util.ui.face.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import solid.rx.SimpleSubscriber;
import solid.util.ActivityUtils;
import solid.util.CollectionUtils;
import solid.util.Supplier;
import solid.util.ToastUtils;

public class SearchResultActivity extends BaseMvpActivity<SearchResultPresenter, SearchResultScreen>
        implements PhotoListHost {
    /**
     * Request codes used to pick a branch in onActivityResult. Any other code is handed to
     * ActivityResultParser.
     */
    private static final int REQUEST_CODE_CONFIRM = 101;
    private static final int REQUEST_CODE_COVER = 102;

    // intent arguments
    private int resultType;
    /**
     * peopleId and clusterId default to 0 when the extra is missing, and 0 is treated as "not a
     * person" or "not a cluster" by the header and tracking checks.
     */
    private long peopleId;
    private long clusterId;
    private long tagId;
    private String tagName;
    private String tagDisplayName;
    private int tagType;
    private String searchQuery;
    private String searchType;
    private String searchTagId;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.mosaic_view) MosaicView mosaicView;
    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.empty_info) TextView emptyInfoView;
    @Bind(R.id.empty_info2) TextView emptyInfo2View;
    @Bind(R.id.empty_action) View emptyActionView;
    @Bind(R.id.search_edit) View searchEdit;
    @Bind(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;
    @Bind(R.id.search_input_et) EditText searchInput;
    @Bind(R.id.clear_text) ImageView clearButton;
    @Bind(R.id.search_button) ImageView searchButton;
    @Bind(R.id.progressBar) ProgressBar progressBar;

    private MosaicAdapter mosaicAdapter;
    private MosaicAdapter.ViewHolderDelegate viewHolderDelegate;
    /**
     * Header keys of mosaic sections the user selected. Only containsKey is ever read, so the
     * stored value is always true.
     */
    private Map<String, Boolean> selectedIds = new ArrayMap<>();
    /**
     * Media shown in the mosaic. Worker threads clear and append to it while the UI thread builds
     * sections from it, and a CopyOnWriteArrayList lets those reads iterate a stable snapshot.
     */
    private List<Media> mediaList = new CopyOnWriteArrayList<>();
    /**
     * Full media list used to rebuild selected sections. It is replaced wholesale by loadTagMedia
     * and trimmed by removeMediaFromResults.
     */
    private List<Media> unfilteredMedia = new ArrayList<>();
    private List<SearchSuggestion> suggestions = new CopyOnWriteArrayList<>();
    /**
     * Paging state. null means the next query starts from the first page, which for searches also
     * refreshes suggestions. After a failure it is a fresh Pagination, so the null checks treat it
     * as a page already loaded.
     */
    private Pagination pagination = null;

    private TagModel tagModel;
    private FaceModel faceModel;
    private SearchModel searchModel;
    /**
     * Set when the session models cannot be found. The models stay null, and remove and delete
     * switch to the session-less DirEventBinder variants.
     */
    private boolean sessionLost = false;

    AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    /**
     * SearchResultScreen gets the first chance to consume back. The default back behaviour runs
     * only when it returns false.
     */
    @Override
    public void onBackPressed() {
        if (!screen.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The order matters: extras must be read before the presenter is built from them, and the
     * presenter must exist before initViews binds to its tag-change stream. The first query thread
     * is started only after initViews, because its posted runnables use progressBar,
     * viewHolderDelegate and screen.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        handleExtra();

        String from = getIntent().getStringExtra("from");
        analytics.setSource(from);

        // ServiceLocator signals a missing session with IllegalStateException. Any models looked
        // up before the throw keep their values, and the rest stay null.
        try {
            tagModel = (TagModel) ServiceLocator.getInstance().get("session_tag_model");
            faceModel = (FaceModel) ServiceLocator.getInstance().get("session_face_model");
            searchModel = (SearchModel) ServiceLocator.getInstance().get("session_search_model");
        } catch (IllegalStateException ignore) {
            sessionLost = true;
        }
        // sessionLost is passed in so the presenter knows whether the models were found.
        presenter = new SearchResultPresenter(this, peopleId, clusterId, tagId, sessionLost);
        initViews();

        // When a tag's attributes are replaced, the stored tagId follows the new id if the old one
        // matched, so later actions target the new tag. Unlike observeTagChange below, this path
        // does not reload the results.
        if (resultType == 2 && tagModel != null) {
            // update this tag id if attributes update.
            bind(tagModel.observeAttributes().a(AndroidSchedulers.mainThread()),
                    new Action1<Pair<AlbumAttributes, AlbumAttributes>>() {
                        @Override public void call(Pair<AlbumAttributes, AlbumAttributes> pair) {
                            AlbumAttributes previous = pair.first;
                            AlbumAttributes attr = pair.second;
                            if (previous.id == tagId) {
                                tagId = attr.id;
                            }
                        }
                    });
        }

        // start first query
        new Thread(new Runnable() {
            // queryAndRefresh calls the models synchronously and does its view changes through
            // runOnUiThread, so it runs here on its own thread, named after the query.
            @Override public void run() {
                queryAndRefresh();
            }
        }, "first query: " + searchQuery).start();

        // The person or cluster header is shown only when one of the two ids was supplied.
        if (peopleId != 0 || clusterId != 0) {
            screen.showMosaicHeader(presenter.getMemoryAlbum(), presenter.getAlbumAttributes());
        }
        // Selection state held by the presenter is applied again to the freshly built screen.
        screen.restoreMedia(presenter.getSelectedMedia());

        loadTagMedia();
    }

    /**
     * Tracking runs before super.onDestroy, while the presenter's album is still available.
     */
    @Override protected void onDestroy() {
        trackAlbumDetail();
        super.onDestroy();
    }

    /**
     * Picks the event by priority: a tag type other than -1 wins, then a positive peopleId, then a
     * positive clusterId. For example, tagType -1 with peopleId 7 tracks PeopleDetailEnter under
     * the album name, or under the default name when there is no album. When none of the three
     * match, nothing is tracked.
     */
    private void trackAlbumDetail() {
        EAlbumDetail albumDetail = null;
        String albumName = "Unkown";
        if (tagType != -1) {
            albumDetail = EAlbumDetail.getByTagType(tagType);
            albumName = tagName;
        } else if (peopleId > 0) {
            albumDetail = EAlbumDetail.PeopleDetailEnter;
            MemoryAlbum album = presenter.getMemoryAlbum();
            if (album != null) {
                albumName = album.name;
            }
        } else if (clusterId > 0) {
            albumDetail = EAlbumDetail.PeopleDetailEnter;
            albumName = String.valueOf(clusterId);
        }

        if (albumDetail != null) {
            analytics.trackAlbumDetail(albumDetail, albumName);
        }
    }

    /**
     * For search results (type 1), passing zero for both animations suppresses the window
     * transition. Pending presenter changes leave selection mode so stale selections are not kept.
     */
    @Override protected void onResume() {
        super.onResume();
        if (1 == resultType) {
            this.overridePendingTransition(0, 0);
        }
        if (presenter.hasPendingChanges()) {
            screen.exitSelectionMode();
        }
    }

    @Override protected void onPause() {
        if (1 == resultType) {
            this.overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    /**
     * A confirmed-faces result clears the album's unconfirmed count and reloads. A cover result
     * stores the new cover region, keeping the old one when the extra is missing, and redraws the
     * header.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CONFIRM
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getBooleanExtra("face_confirmed", false)) {
            if (presenter.getMemoryAlbum() != null) {
                presenter.getMemoryAlbum().unconfirmedCount = 0;
            }
            reloadResults();
        } else if (requestCode == REQUEST_CODE_COVER && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(this, R.string.cover_success_tips);
            presenter.getMemoryAlbum().coverRegionId = data.getLongExtra("cover_region_id",
                    presenter.getMemoryAlbum().coverRegionId);
            screen.showMosaicEntity(presenter.getMemoryAlbum());
            screen.reloadMosaic();
        } else {
            // Other results are parsed into two lists. Face changes are saved only when at least
            // one list is non-empty, and the results are reloaded once the save succeeds.
            Pair result = ActivityResultParser.parseResult(requestCode, resultCode, data);
            if (!CollectionUtils.isEmpty((Collection) result.first) || !CollectionUtils.isEmpty((Collection) result.second)) {
                ((SearchResultPresenter) presenter).saveFaceChanges((List) result.first, (List) result.second, tagId)
                        .a(AndroidSchedulers.mainThread())
                        .b(new SimpleSubscriber<Void>() {
                            @Override public void onSuccess(Void aVoid) {
                                reloadResults();
                            }
                        });
            }
        }
    }

    /**
     * Handles a click on the person's name. It asks for a person using the owner id and prompt
     * from getOwnerPair, then passes the emitted id along to promptForPersonName.
     */
    private Action1<Long> createPeopleCallback() {
        return new Action1<Long>() {
            @Override public void call(final Long id) {
                Pair<String, String> pair = getOwnerPair();
                ActivityResultParser.promptPerson(SearchResultActivity.this, peopleId, pair.first, pair.second)
                        .c(new Action1<Pair<PersonInfo, String>>() {
                            @Override public void call(Pair<PersonInfo, String> personPair) {
                                promptForPersonName(id, personPair.first, personPair.second);
                            }
                        });
            }
        };
    }

    /**
     * Handles "add people". It asks for a person identity for the owner and continues in
     * promptForPersonIdentity, which assigns the person and switches the screen to person mode.
     */
    private Action1<Void> createPersonNameCallback() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                ActivityResultParser.promptPersonIdentity(SearchResultActivity.this, getOwnerPair().first)
                        .c(new Action1<Pair<PersonInfo, String>>() {
                            @Override public void call(Pair<PersonInfo, String> personPair) {
                                promptForPersonIdentity(personPair.first, personPair.second);
                            }
                        });
            }
        };
    }

    /**
     * Returns the owner id and dialog prompt. The memory album is preferred and supplies both;
     * without one, the owner comes from the album attributes and the prompt stays empty.
     */
    private Pair<String, String> getOwnerPair() {
        MemoryAlbum album = presenter.getMemoryAlbum();
        String userId;
        String prompt = "";
        if (album != null) {
            userId = album.ownerId;
            prompt = album.name;
        } else {
            userId = presenter.getAlbumAttributes().ownerId;
        }
        return Pair.create(userId, prompt);
    }

    /**
     * The primary, secondary and tertiary actions only forward the header's avatar, confirm and
     * item clicks to the matching presenter methods.
     */
    private Action1<? super View> createPrimaryClickAction() {
        return new Action1<View>() {
            @Override public void call(View view) {
                ((SearchResultPresenter) presenter).onPrimaryAction();
            }
        };
    }

    private Action1<? super View> createSecondaryClickAction() {
        return new Action1<View>() {
            @Override public void call(View view) {
                ((SearchResultPresenter) presenter).onSecondaryAction();
            }
        };
    }

    private Action1<? super Void> createTertiaryClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void v) {
                ((SearchResultPresenter) presenter).onTertiaryAction();
            }
        };
    }

    /**
     * Tapping a related suggestion replaces the query and type, clears any tag filter from the
     * extras, and reloads. Because the reload resets pagination to null, the new search also
     * fetches fresh suggestions.
     */
    private Action1<? super SearchSuggestion> createSuggestionAction() {
        return new Action1<SearchSuggestion>() {
            @Override public void call(SearchSuggestion suggestion) {
                searchQuery = suggestion.query;
                searchInput.setText(searchQuery);
                searchType = suggestion.type;
                searchTagId = null;

                reloadResults();
            }
        };
    }

    /**
     * Selecting or deselecting a section edits selectedIds by its header key and rebuilds the
     * view, so selected sections are drawn from unfilteredMedia.
     */
    private Action1<MosaicSection> createSelectAction() {
        return new Action1<MosaicSection>() {
            @Override public void call(MosaicSection mediaMosaicSection) {
                selectedIds.put(mediaMosaicSection.header.getKey(), true);
                updateResultView();
            }
        };
    }

    private Action1<MosaicSection> createDeselectAction() {
        return new Action1<MosaicSection>() {
            @Override public void call(MosaicSection mediaMosaicSection) {
                selectedIds.remove(mediaMosaicSection.header.getKey());
                updateResultView();
            }
        };
    }

    /**
     * Replaces unfilteredMedia with the presenter's full list when it arrives. This happens
     * asynchronously, so sections built before then use the older list.
     */
    private void loadTagMedia() {
        ((SearchResultPresenter) presenter).loadAllMedia().b(new SimpleSubscriber<List<Media>>() {
            @Override
            public void onSuccess(List<Media> media) {
                unfilteredMedia = media;
            }
        });
    }

    /**
     * Synchronized with loadNextPage on this activity, so a reload and a next-page load never
     * interleave their changes to mediaList and pagination. Each run clears the list and resets
     * pagination before querying the first page.
     */
    private synchronized void queryAndRefresh() {
        mediaList.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        pagination = null;
        boolean result = false;

        // Used when the first query fails. It hides both delegate indicators and the progress bar
        // and still rebuilds the view, which shows the empty state when nothing was added. The
        // null checks skip the work if presenter or screen is already gone.
        Runnable failedRunnable = new Runnable() {
            @Override
            public void run() {
                if (presenter != null && screen != null) {
                    if (viewHolderDelegate instanceof SearchResultMosaicVHDelegate) {
                        ((SearchResultMosaicVHDelegate) viewHolderDelegate).setPerson(
                                ((SearchResultPresenter) presenter).getMemoryAlbum());
                    }
                    viewHolderDelegate.setProgressVisible(false);
                    viewHolderDelegate.setLoadMoreVisible(false);
                    progressBar.setVisibility(View.GONE);
                    updateResultView();
                }
            }
        };

        // On success, the delegate's progress indicator stays on and its load-more indicator goes
        // off, while the top progress bar is hidden.
        Runnable loadedRunnable = new Runnable() {
            @Override
            public void run() {
                if (presenter == null || screen == null) {
                    return;
                }
                if (viewHolderDelegate instanceof SearchResultMosaicVHDelegate) {
                    ((SearchResultMosaicVHDelegate) viewHolderDelegate).setPerson(
                            ((SearchResultPresenter) presenter).getMemoryAlbum());
                }
                progressBar.setVisibility(View.GONE);
                viewHolderDelegate.setProgressVisible(true);
                viewHolderDelegate.setLoadMoreVisible(false);
                updateResultView();
            }
        };

        // resultType selects the source: 1 queries the search pages, 2 reads the tag's media from
        // the presenter, 4 queries cluster pages and 3 queries face pages. Any other value leaves
        // the progress bar showing and posts no update.
        if (resultType == 1) {
            result = querySearchPage();
            if (!result) {
                runOnUiThread(failedRunnable);
                return;
            }
            runOnUiThread(loadedRunnable);
        } else if (resultType == 2) {
            result = fetchTagMedia();
            if (!result) {
                runOnUiThread(failedRunnable);
                return;
            }
            runOnUiThread(loadedRunnable);
        } else if (resultType == 4) {
            result = queryClusterPage(clusterId);
            if (!result) {
                runOnUiThread(failedRunnable);
                return;
            }
            runOnUiThread(loadedRunnable);
        } else if (resultType == 3) {
            result = queryFacePage(peopleId);
            if (!result) {
                runOnUiThread(failedRunnable);
                return;
            }
            runOnUiThread(loadedRunnable);
        }
    }

    /**
     * The first page (pagination null) is requested with no cursor and also replaces the
     * suggestions. Later pages pass pagination.next and leave the suggestions untouched.
     */
    private boolean querySearchPage() {
        boolean result;
        try {
            boolean needSuggestion = pagination == null;
            Pair<MediaPage, List<SearchSuggestion>> response =
                    searchModel.search(searchQuery, searchType, searchTagId,
                            needSuggestion ? null : pagination.next);
            pagination = response.first.pagination;
            // Items already in mediaList are skipped by equals, so an overlapping page does not
            // add duplicates.
            for (MediaItem mediaItem : response.first.items) {
                if (!mediaList.contains(mediaItem)) {
                    mediaList.add(mediaItem);
                }
            }
            if (needSuggestion) {
                suggestions.clear();
                suggestions.addAll(response.second);
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            // On any error a fresh Pagination replaces the old one and false is returned, so the
            // caller posts its failure runnable.
            pagination = new Pagination();
            result = false;
        }
        return result;
    }

    /**
     * The presenter's whole tag list is appended at once, with a fresh Pagination. It returns
     * false, so queryAndRefresh posts failedRunnable, which hides the indicators and still shows
     * the added media through updateResultView.
     */
    private boolean fetchTagMedia() {
        pagination = new Pagination();
        mediaList.addAll(((SearchResultPresenter) presenter).getTagMedia(tagId));
        return false;
    }

    /**
     * Same paging scheme as querySearchPage, fetching the person's face media from faceModel. It
     * is also used after a face is assigned, once resultType has become 3.
     */
    private boolean queryFacePage(long peopleId) {
        boolean result;
        try {
            MediaPage page = faceModel.listFaceMedia(peopleId, pagination == null ? null : pagination.next);
            pagination = page.pagination;
            for (MediaItem mediaItem : page.items) {
                if (!mediaList.contains(mediaItem)) {
                    mediaList.add(mediaItem);
                }
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            pagination = new Pagination();
            result = false;
        }
        return result;
    }

    /**
     * Cluster counterpart of queryFacePage. It starts from the first page when pagination is null
     * and otherwise continues from pagination.next.
     */
    private boolean queryClusterPage(long clusterId) {
        boolean result;
        try {
            MediaPage page = faceModel.listClusterMedia(clusterId, pagination == null ? null : pagination.next);
            pagination = page.pagination;
            for (MediaItem mediaItem : page.items) {
                if (!mediaList.contains(mediaItem)) {
                    mediaList.add(mediaItem);
                }
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            pagination = new Pagination();
            result = false;
        }
        return result;
    }

    /**
     * Runs on a worker thread started by the load-more listener or the add-people click. It
     * returns true only when another page was requested and its query succeeded.
     */
    private synchronized boolean loadNextPage() {
        boolean result = false;
        final Runnable failedRunnable = new Runnable() {
            @Override
            public void run() {
                viewHolderDelegate.setProgressVisible(false);
                viewHolderDelegate.setLoadMoreVisible(false);
            }
        };

        // Loading happens only when a page is known and the server reported more. Otherwise,
        // including before the first page or after a failure reset pagination, the indicators are
        // hidden and false is returned.
        if (pagination != null && pagination.hasMore) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewHolderDelegate.setProgressVisible(true);
                    viewHolderDelegate.setLoadMoreVisible(true);
                }
            });
            if (resultType == 1) {
                result = querySearchPage();
                if (!result) {
                    runOnUiThread(failedRunnable);
                    return result;
                }
            } else if (resultType == 2) {
                result = fetchTagMedia();
                if (!result) {
                    runOnUiThread(failedRunnable);
                    return result;
                }
            } else if (resultType == 3) {
                result = queryFacePage(peopleId);
                if (!result) {
                    runOnUiThread(failedRunnable);
                    return result;
                }
            } else if (resultType == 4) {
                result = queryClusterPage(clusterId);
                if (!result) {
                    runOnUiThread(failedRunnable);
                    return result;
                }
            }
            // After a page is added, only the progress indicator stays visible and the view is
            // rebuilt. The screen check skips this if the screen is gone by then.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (screen != null) {
                        viewHolderDelegate.setProgressVisible(true);
                        viewHolderDelegate.setLoadMoreVisible(false);
                        updateResultView();
                    }
                }
            });
            result = true;
        } else {
            runOnUiThread(failedRunnable);
        }
        return result;
    }

    /**
     * Called on the UI thread. With no media it shows the empty state, chosen by connectivity, and
     * clears the sections. With media it builds sections and handles the selection swap, the
     * suggestions and the fast scroller.
     */
    private void updateResultView() {
        if (CollectionUtils.isEmpty(mediaList)) {
            mosaicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyInfoView.setVisibility(View.VISIBLE);
            emptyInfo2View.setVisibility(View.VISIBLE);
            emptyActionView.setVisibility(View.GONE);
            if (!presenter.isOnline()) {
                emptyInfoView.setText(R.string.network_none_info);
                emptyInfo2View.setText("");
            } else {
                emptyInfoView.setText(R.string.blank_search_result);
                emptyInfo2View.setText(R.string.blank_search_result_detail);
            }
            // Even with no results, the mosaic stays visible when there are suggestions, so the
            // delegate can show them as related items over an empty section list.
            if (!CollectionUtils.isEmpty(suggestions)) {
                if (viewHolderDelegate instanceof SearchResultMosaicVHDelegate) {
                    ((SearchResultMosaicVHDelegate) viewHolderDelegate).setRelatedItems(suggestions);
                }
                mosaicView.setVisibility(View.VISIBLE);
            }
            mosaicView.setSectionList(new ArrayList<MosaicSection>());
            screen.setMultiSelectVisible(false);
        } else {
            List<MosaicSection> sectionList = MediaSectionBuilder.MosaicSectionFactory.create(mediaList);
            // For each section whose key is selected, the section with the same key from
            // unfilteredMedia is used instead. For example, sections [A, B] with B selected become
            // [A, B built from unfilteredMedia]. If unfilteredMedia has no B, that section is left
            // out.
            if (selectedIds.isEmpty()) {
                mosaicView.setSectionList(sectionList);
            } else {
                List<MosaicSection> sections = new ArrayList<>();
                List<MosaicSection> unfilteredSections =
                        MediaSectionBuilder.MosaicSectionFactory.create(unfilteredMedia);
                for (int i = 0; i < sectionList.size(); i++) {
                    MosaicSection section = sectionList.get(i);
                    if (selectedIds.containsKey(section.header.getKey())) {
                        for (MosaicSection unfiltered : unfilteredSections) {
                            if (unfiltered.header.getKey().equals(section.header.getKey())) {
                                sections.add(unfiltered);
                                break;
                            }
                        }
                    } else {
                        sections.add(section);
                    }
                }
                mosaicView.setSectionList(sections);
            }
            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (viewHolderDelegate instanceof SearchResultMosaicVHDelegate) {
                ((SearchResultMosaicVHDelegate) viewHolderDelegate).setRelatedItems(suggestions);
            }

            // Needs a tag id and more than 50 items: 51 items show the scroller, 50 hide it.
            if (tagId != 0 && mediaList.size() > 50) {
                // show scroll bar for tags with more than 50 items
                fastScroller.setRecyclerView(mosaicView);
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.GONE);
            }

            // screen can be null here because failedRunnable and the preview callback call this
            // method too.
            if (screen != null) {
                screen.setMultiSelectVisible(true);
            }
        }
    }

    /**
     * Reads the intent extras. Defaults are type 1 (search), tag type -1 and ids 0; missing
     * strings stay null.
     */
    private void handleExtra() {
        resultType = getIntent().getIntExtra("type", 1);
        tagId = getIntent().getLongExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");
        tagDisplayName = getIntent().getStringExtra("tag_display_name");
        tagType = getIntent().getIntExtra("tag_type", -1);
        searchQuery = getIntent().getStringExtra("search_query");
        searchType = getIntent().getStringExtra("search_type");
        searchTagId = getIntent().getStringExtra("search_tag_id");
        peopleId = getIntent().getLongExtra("people_id", 0);
        clusterId = getIntent().getLongExtra("cluster_id", 0);
    }

    /**
     * Wires all views and actions. It also creates viewHolderDelegate and screen, which the query
     * runnables and every bind below depend on.
     */
    private void initViews() {
        ActivityUtils.setup(this, null, false);

        // The clear button is visible only when there is a query, and it opens the search screen
        // with an empty query.
        clearButton.setVisibility(TextUtils.isEmpty(searchQuery) ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentHelper.startSearch(v.getContext(), "");
            }
        });

        searchInput.setText(searchQuery);
        // The input is made non-focusable, so it never edits here; tapping it or the search button
        // opens the search screen with the current query.
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startSearch(v.getContext(), searchQuery);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentHelper.startSearch(v.getContext(), searchQuery);
            }
        });

        // The delegate supplies the header, related items and load-more row. resultType is given
        // to it so it can adapt to the result kind.
        viewHolderDelegate = new SearchResultMosaicVHDelegate(this, resultType);
        // Each load-more request starts a thread for loadNextPage and returns true at once, before
        // the page arrives.
        viewHolderDelegate.setLoadMoreListener(new MosaicAdapter.ViewHolderDelegate.LoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                new Thread() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }.start();
                return true;
            }
        });

        mosaicAdapter = new MosaicAdapters.MosaicAdapterBuilder(mosaicView).setShowHeader(true)
                .setViewHolderDelegate(viewHolderDelegate).build();
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(mosaicAdapter);

        // init tool bar and set title
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Search mode shows the search bar with no title. A tag uses its display name, and person
        // or cluster results use the face title. Any other type sets no title.
        if (isSearchMode()) {
            searchEdit.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
        } else {
            searchEdit.setVisibility(View.GONE);
            if (resultType == 2) {
                toolbar.setTitle(tagDisplayName);
            } else if (resultType == 3
                    || resultType == 4) {
                toolbar.setTitle(R.string.tag_type_face);
            }
        }
        // Unlike the input and the button, this opens search and also finishes this activity.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startSearch(v.getContext(), searchQuery);
                finish();
            }
        });

        View root = this.getWindow().getDecorView();
        // The screen needs the adapter and the mosaic, so it is built after both.
        screen = new SearchResultScreen(this, root, mosaicAdapter, mosaicView, resultType, tagType);

        Action1<List<Media>> turnOffSelectionMode = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> wallPapers) {
                screen.exitSelectionMode();
            }
        };

        // Shared end step for removal flows: leave selection mode, drop the media from both lists
        // and rebuild. It does nothing once screen is null.
        final Action1<List<Media>> removeMediaFromResult = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> deletedMedia) {
                if (screen != null) {
                    screen.exitSelectionMode(); // clear selection
                    removeMediaFromResults(deletedMedia);
                    updateResultView();
                }
            }
        };

        bind(screen.addToStreamAction, DialogActions.bindAddToStream(this));
        bind(screen.addMediaAction, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Analytics.trackEvent("gallery", "add_photo");
                PickActivity.start(SearchResultActivity.this,
                        getString(R.string.add_media_to_tag, tagDisplayName),
                        true, mediaList, mosaicAdapter.getSelectedKeys(mosaicView), false);
            }
        });
        bind(screen.downloadMediaAction, DirEventBinder.bindDownload(this,
                turnOffSelectionMode));
        // The remove and delete-failed actions pick the session-less variant when the session
        // models were not found.
        bind(screen.removeMediaAction, new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                if (sessionLost) {
                    DirEventBinder.bindRemoveSession(SearchResultActivity.this,
                            removeMediaFromResult, false).call(mediaList);
                } else {
                    DirEventBinder.bindRemove(SearchResultActivity.this,
                            removeMediaFromResult).call(mediaList);
                }
            }
        });
        bind(screen.deleteFailedAction, new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                if (sessionLost) {
                    DirEventBinder.bindRemoveSession(SearchResultActivity.this,
                            removeMediaFromResult, false).call(mediaList);
                } else {
                    DirEventBinder.bindDelete(SearchResultActivity.this, removeMediaFromResult, false).call(mediaList);
                }
            }
        });
        bind(screen.restoreFailedAction, DirEventBinder.bindRestore(this, removeMediaFromResult));
        bind(screen.shareAction, DirEventBinder.bindShare(this, turnOffSelectionMode));
        bind(screen.restoreAction, DirEventBinder.bindRestoreAll(this, turnOffSelectionMode));
        // Preview requests are built when a preview opens, so they carry the current tagId and
        // album state. On dismiss, selection is restored, the full media list is refreshed and the
        // view is rebuilt.
        bind(mosaicAdapter.getItemClick(), DialogActions.bindPreview(this, new Supplier<DialogActions.PreviewRequest>() {
            @Override
            public DialogActions.PreviewRequest get() {
                DialogActions.PreviewRequest request = new DialogActions.PreviewRequest();
                request.memoryAlbum = presenter.getMemoryAlbum();
                request.albumAttributes = presenter.getAlbumAttributes();
                request.tagId = tagId;
                request.tagType = tagType;
                request.sessionLost = sessionLost;
                return request;
            }
        }, new PreviewHelper.PreviewCallback() {
            @Override
            public void onPreviewDismiss() {
                if (1 == resultType) {
                    overridePendingTransition(0, 0);
                }

                screen.restoreMedia(presenter.getSelectedMedia());

                loadTagMedia();
                updateResultView();
            }
        }, this));
        bind(screen.removeFromAlbumAction, createAddLabelAction());
        bind(screen.removeFromStreamAction,
                DirEventBinder.bindRemoveFromStream(this, new Supplier<Long>() {
                    @Override public Long get() {
                        return peopleId;
                    }
                }, removeMediaFromResult));
        // Removing from search only records an analytics action here; the lists are updated
        // through removeMediaFromResult.
        Action1<List<Media>> regenerateAvatarAction = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                Analytics.trackAction("remove_tag");
            }
        };
        bind(screen.removeFromSearchAction, DirEventBinder.bindRemoveFromSearch(this, tagId,
                regenerateAvatarAction, removeMediaFromResult, false));

        // select and deselect action for multi-select mode
        bind(mosaicAdapter.selectClick, createSelectAction());
        bind(mosaicAdapter.deselectClick, createDeselectAction());

        // Header clicks from the search-result delegate go to the presenter or the person-naming
        // flows. Tapping a related item starts a new search, and the add-people subject requests
        // the next page on a worker thread.
        if (viewHolderDelegate instanceof SearchResultMosaicVHDelegate) {
            SearchResultMosaicVHDelegate vhDelegate = (SearchResultMosaicVHDelegate) viewHolderDelegate;
            bind(vhDelegate.getAvatarClick(), createPrimaryClickAction());
            bind(vhDelegate.getConfirmClick(), createSecondaryClickAction());
            bind(vhDelegate.getAddPeopleClick(), createPersonNameCallback());
            bind(vhDelegate.getNameClick(), createPeopleCallback());
            bind(vhDelegate.getItemClick(), createTertiaryClickAction());
            bind(vhDelegate.relatedItemClickSubject, createSuggestionAction());
            bind(vhDelegate.addPeopleClickSubject, new Action1<Void>() {
                        @Override public void call(Void v) {
                            new Thread() {
                                @Override
                                public void run() {
                                    loadNextPage();
                                }
                            }.start();
                        }
                    }
            );
        }

        // When the presenter reports that the current tag was replaced, tagId moves to the new id
        // and the results reload from the first page.
        bind(((SearchResultPresenter) presenter).observeTagChange(),
                new Action1<Pair<AlbumAttributes, AlbumAttributes>>() {
                    @Override public void call(Pair<AlbumAttributes, AlbumAttributes> pair) {
                        if (tagId == pair.first.id) {
                            tagId = pair.second.id;
                            reloadResults();
                        }
                    }
                });
    }

    private boolean isSearchMode() {
        return resultType == 1;
    }

    /**
     * Shows a dialog asking for a label before removal. One button starts the person identity
     * prompt and the other only shows a toast. Selection mode is left right after the dialog is
     * shown, whichever button is chosen.
     */
    private Action1<? super List<Media>> createAddLabelAction() {
        final Activity activity = this;
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> medias) {
                new MaterialDialog.Builder(activity).b(R.string.add_label_before_remove)
                        .d(R.string.add_people_label)
                        .e(R.string.cancel).a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityResultParser.promptPersonIdentity(SearchResultActivity.this, getOwnerPair().first)
                                .c(new Action1<Pair<PersonInfo, String>>() {
                                    @Override public void call(Pair<PersonInfo, String> pair) {
                                        promptForPersonIdentity(pair.first, pair.second);
                                    }
                                });
                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ToastUtils.show(activity, R.string.add_label_first);
                    }
                }).b().show();
                screen.exitSelectionMode();
            }
        };
    }

    /**
     * A person with a name gets a local identity whose prompt is built from the name. Without a
     * name, the identity is fetched while a progress dialog shows. Both paths continue in
     * confirmPersonName.
     */
    private void promptForPersonName(final long peopleId, final PersonInfo person, final String regionId) {
        if (!TextUtils.isEmpty(person.name)) {
            final PersonIdentity identity = new PersonIdentity();
            identity.avatar = presenter.getMemoryAlbum() == null ? null : presenter.getMemoryAlbum().ownerId;
            identity.prompt = String.format(getString(R.string.who_is_it), person.name);
            confirmPersonName(peopleId, identity, person, regionId);
        } else {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.show();
            ((SearchResultPresenter) presenter).fetchIdentity(person).a(AndroidSchedulers.mainThread())
                    .b(new ProgressSubscriber<PersonIdentity>(this, dialog)
                            .wrap(new Action1<PersonIdentity>() {
                                @Override public void call(PersonIdentity identity) {
                                    confirmPersonName(peopleId, identity, person, regionId);
                                }
                            }));
        }
    }

    /**
     * The avatar option is offered only when the person has an avatar. The face is assigned only
     * when the first flag is true, and the avatar is applied only when it was offered and the
     * second flag is true.
     */
    private void confirmPersonName(final long peopleId, final PersonIdentity identity, final PersonInfo person, final String regionId) {
        final boolean showAvatar = person.avatar != null;
        ContactsLoader.confirmIdentity(this, identity, showAvatar)
                .c(new Action1<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Pair<Boolean, Boolean> confirmPair) {
                        if (confirmPair.first) {
                            assignFaceToPerson(peopleId, person, showAvatar && confirmPair.second, regionId);
                        }
                    }
                });
    }

    /**
     * On success the screen switches to person results (type 3) for the returned album and
     * reloads, so later pages come from queryFacePage. When showAvatar is set, the presenter is
     * told which region to use.
     */
    private void assignFaceToPerson(final long clusterId, final PersonInfo person,
                                    final boolean showAvatar, final String regionId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        ((SearchResultPresenter) presenter).assignFace(clusterId, person).a(AndroidSchedulers.mainThread())
                .b(new ProgressSubscriber<MemoryAlbum>(this, dialog)
                        .wrap(new Action1<MemoryAlbum>() {
                            @Override public void call(MemoryAlbum album) {
                                resultType = 3;
                                peopleId = album.id;
                                screen.showMosaicEntity(album);
                                reloadResults();
                                if (showAvatar) {
                                    presenter.onPersonAssigned(SearchResultActivity.this, person, regionId);
                                }
                            }
                        }));
    }

    /**
     * Same pattern as promptForPersonName, but the avatar comes from the album attributes and the
     * identity is created rather than fetched.
     */
    private void promptForPersonIdentity(final PersonInfo person, final String regionId) {
        if (!TextUtils.isEmpty(person.name)) {
            final PersonIdentity identity = new PersonIdentity();
            identity.avatar = presenter.getAlbumAttributes() == null ? null : presenter.getAlbumAttributes().ownerId;
            identity.prompt = String.format(getString(R.string.who_is_it), person.name);
            confirmPersonIdentity(identity, person, regionId);
        } else {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.show();
            ((SearchResultPresenter) presenter).createIdentity(person).a(AndroidSchedulers.mainThread())
                    .b(new ProgressSubscriber<PersonIdentity>(this, dialog)
                            .wrap(new Action1<PersonIdentity>() {
                                @Override public void call(PersonIdentity identity) {
                                    confirmPersonIdentity(identity, person, regionId);
                                }
                            }));
        }
    }

    private void confirmPersonIdentity(final PersonIdentity identity, final PersonInfo person, final String regionId) {
        final boolean showAvatar = person.avatar != null;
        ContactsLoader.confirmIdentity(this, identity, showAvatar)
                .c(new Action1<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Pair<Boolean, Boolean> confirmPair) {
                        if (confirmPair.first) {
                            assignPersonAndSwitch(person, showAvatar && confirmPair.second, regionId);
                        }
                    }
                });
    }

    /**
     * Assigns the person to the current media, then switches to person mode exactly as
     * assignFaceToPerson does.
     */
    private void assignPersonAndSwitch(final PersonInfo person, final boolean showAvatar, final String regionId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        ((SearchResultPresenter) presenter).assignPerson(person).a(AndroidSchedulers.mainThread())
                .b(new ProgressSubscriber<MemoryAlbum>(this, dialog)
                        .wrap(new Action1<MemoryAlbum>() {
                            @Override public void call(MemoryAlbum album) {
                                resultType = 3;
                                peopleId = album.id;
                                screen.showMosaicEntity(album);
                                reloadResults();
                                if (showAvatar) {
                                    presenter.onPersonAssigned(SearchResultActivity.this, person, regionId);
                                }
                            }
                        }));
    }

    /**
     * Starts a new, unnamed worker thread for queryAndRefresh. Concurrent reloads wait on the
     * activity's lock and each one restarts from the first page.
     */
    private void reloadResults() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryAndRefresh();
            }
        }).start();
    }

    /**
     * Gives the previewer the on-screen rect of a media item for its transition. Anything that is
     * not Media gets null.
     */
    @Override public PhotoView.PhotoViewInfo getPhotoTransitionProvider() {
        return new PhotoView.PhotoViewInfo() {
            @Override
            public Rect getTransitionRect(Object object) {
                if (object instanceof Media) {
                    Media media = (Media) object;
                    return mosaicAdapter.getItemRect(mosaicView, media);
                }
                return null;
            }
        };
    }

    /**
     * Only edits the lists; the mosaic shows the change the next time updateResultView runs.
     */
    @Override public void onMediaEvent(MediaEvent event) {
        removeMediaFromResults(event.mediaList);
    }

    /**
     * For each removed item, the first entry with an equal key is deleted from mediaList and from
     * unfilteredMedia. Keys with no match are ignored.
     */
    private void removeMediaFromResults(List<Media> mediaList) {
        if (this.mediaList != null) {
            for (Media media : mediaList) {
                for (int i = 0; i < this.mediaList.size(); i++) {
                    if (this.mediaList.get(i).getKey().equals(media.getKey())) {
                        this.mediaList.remove(i);
                        break;
                    }
                }
            }
        }

        if (unfilteredMedia != null) {
            for (Media media : mediaList) {
                for (int i = 0; i < unfilteredMedia.size(); i++) {
                    if (unfilteredMedia.get(i).getKey().equals(media.getKey())) {
                        unfilteredMedia.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
