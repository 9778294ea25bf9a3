/*
 * Shows recycled media in a mosaic grid, paged in requests of up to 100 from api.listRecycledMedia
 * and kept in the list MediaListCache holds under KEY_RECYCLER_MEDIA_LIST. loadFirstPage replaces
 * that list with the first page plus the session's recycled media, and loadNextPage appends using
 * the nextPage cursor. showMedia sorts, caches and renders the list only once the first load has
 * set loaded. Recover, delete and clean-all run through DirEventBinder and report back to
 * operationCallback, which removes the affected items and may reload. onResume and the preview
 * close callback re-read the cached list and the shared selection state.
 */
package lorriren.ui.feature.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.SessionLibModel;
import lorriren.model.api.ApiClient;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.helper.sort.MediaSortOrder;
import lorriren.presentation.selection.SelectionState;
import lorriren.presentation.widget.MosaicChoiceMode;
import lorriren.presentation.widget.mosaic.DefaultMosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.bean.MediaListCache;
import lorriren.ShareBucket;
import lorriren.ui.event.ActivityEvent;
import lorriren.ui.feature.main.photos.PhotoListHost;
import lorriren.ui.feature.preview.PreviewHelper;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ToolbarController;
import lorriren.util.action.DialogActions;
import lorriren.util.action.DirEventBinder;
import lorriren.util.action.MediaSectionBuilder;
import lorriren.util.analytics.Analytics;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solid.rx.SimpleSubscriber;

public class RecyclerActivity extends BaseActivity implements PhotoListHost {

    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.blank)
    View blank;

    private ShareBucket shareBucket;
    private ApiClient api;
    private SessionLibModel sessionModel;

    /**
     * Receives the media handled by recover, delete or clean-all. mediaList is trimmed locally
     * instead of being reloaded, unless too few items remain.
     */
    private rx.functions.Action1<List<Media>> operationCallback;
    private List<Media> mediaList;
    /**
     * The pagination cursor is empty for the first page and is then overwritten from each
     * response's pagination.next.
     */
    private String nextPage = "";
    /**
     * Gates showMedia: until the first-page result arrives, calls such as the one in onResume
     * render nothing.
     */
    private boolean loaded = false;
    private MosaicAdapter mosaicAdapter;
    private ToolbarController toolbarHelper;
    private LoadMoreFooter pagingState;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        ButterKnife.bind(this);
        context = this;
        api = (ApiClient) ServiceLocator.getInstance().get("api");
        sessionModel = (SessionLibModel) ServiceLocator.getInstance().get("session_lib_model");
        shareBucket = (ShareBucket) ServiceLocator.getInstance().get("share_bucket");

        // The cached list is emptied before the first load; loadFirstPage later clears and refills
        // this same object.
        mediaList = MediaListCache.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");
        mediaList.clear();

        operationCallback = new rx.functions.Action1<List<Media>>() {
            @Override
            public void call(List<Media> medias) {
                exitEditMode();
                if (mediaList != null) {
                    for (Media media : medias) {
                        for (int i = 0, len = mediaList.size(); i < len; i++) {
                            // Each handled item removes at most one entry with the same key.
                            // Breaking right after remove also keeps i and the stored len from
                            // running past the shortened list.
                            if (mediaList.get(i).getKey().equals(media.getKey())) {
                                mediaList.remove(i);
                                break;
                            }
                        }
                    }
                    showMedia(mediaList);
                }

                //剩余不足 15 张时重新拉取第一页以填充
                if (mediaList != null && mediaList.size() < 15) {
                    // For example, deleting 3 of 16 items leaves 13, which triggers a reload that
                    // replaces the whole list.
                    loadFirstPage();
                }
            }
        };
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cached list is re-read before rendering; showMedia does nothing until loaded is
        // true.
        mediaList = MediaListCache.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");

        showMedia(mediaList);
        // Selection is restored only when the share bucket holds share.in_selection; otherwise the
        // current mode is left alone.
        SelectionState data = this.readShareSelection();
        if (data != null) {
            setChoiceMode(data.inSelection, data.selection);
        }
    }

    private void initViews() {
        pagingState = new LoadMoreFooter();
        pagingState.setOnLoadMoreListener(new MosaicAdapter.Footer.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Returns true after starting the request; loadNextPage clears the footer's
                // loading flag once the request finishes or fails.
                loadNextPage();
                return true;
            }
        });

        mosaicAdapter = new DefaultMosaicAdapter.MosaicAdapterBuilder(mosaicView)
                .setChoiceEnabled(true)
                .setFooter(pagingState)
                .build();
        mosaicAdapter.setHeaderEnabled(false);
        mosaicView.setAdapter(mosaicAdapter);

        // Item clicks open the preview, and its close callback repeats the onResume refresh of the
        // list and the selection.
        bindAction(mosaicAdapter.itemClicks(), DialogActions.previewAction(this, new PreviewHelper.PreviewCallback() {
            @Override
            public void onClosed() {
                mediaList = MediaListCache.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");
                showMedia(mediaList);
                SelectionState data = RecyclerActivity.this.readShareSelection();
                if (data != null) {
                    setChoiceMode(data.inSelection, data.selection);
                }
            }
        }, this));

        bindAction(mosaicAdapter.selectionStarts(), new rx.functions.Action1<Set<MediaItem>>() {
            @Override
            public void call(Set<MediaItem> items) {
                enterChoiceMode(items);
            }
        });
        bindAction(mosaicAdapter.selectionCountChanges(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer c) {
                // Count changes retitle the edit toolbar only in Choice mode. For example, 3 gives
                // the select_count string with 3, and 0 falls back to select_photo.
                if (mosaicAdapter.getChoiceMode() == MosaicChoiceMode.Choice) {
                    if (c > 0) {
                        editToolbar.setTitle(context.getString(R.string.select_count, c));
                    } else {
                        editToolbar.setTitle(context.getString(R.string.select_photo));
                    }
                }
            }
        });

        toolbarHelper = new ToolbarController(toolbar, editToolbar, null);

        // 普通模式的 Toolbar
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.a(R.menu.recycler);
        // The recycler_more group starts visible; showMedia hides it whenever the list renders
        // empty.
        toolbar.getMenu().setGroupVisible(R.id.recycler_more, true);
        toolbar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_more:
                        showMoreMenu();
                        break;
                    default:
                        break;
                }
                // Every item click is reported as handled, including ids that do nothing.
                return true;
            }
        });
        toolbar.setTitle(R.string.recycler);

        // 编辑模式的 Toolbar
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });
        editToolbar.a(R.menu.recycler_editbar);
        editToolbar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                if (item.getItemId() == R.id.action_more) {
                    showEditMoreMenu();
                } else if (item.getItemId() == R.id.action_recovery) {
                    // The selected media is copied into a new list before being handed to the
                    // recover action, which reports back through operationCallback.
                    DirEventBinder.recoverAction(RecyclerActivity.this, operationCallback).call(new ArrayList(mosaicAdapter.getSelectedMedia()));
                    //统计
                    Analytics.trackRecover();
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the edit toolbar is showing, back leaves selection mode; only otherwise does it
        // close the activity.
        if (editToolbar.getVisibility() == View.VISIBLE) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    private void enterChoiceMode(Set<MediaItem> items) {
        // Acts only from View mode, so a further selection start while already choosing does not
        // reset the selection or the title.
        if (mosaicAdapter.getChoiceMode() == MosaicChoiceMode.View) {
            mosaicView.startChoiceMode(items);
            toolbarHelper.setEditMode(true);
            mosaicAdapter.setSelection(items);
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
            int select_count = 0;
            // Null items, as sent by the multi-select menu entry, count as zero and give the
            // select_photo title.
            if (items != null && items.size() > 0) {
                select_count = items.size();
            }
            if (select_count > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, select_count));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        }
    }

    /**
     * Unlike enterChoiceMode, this applies the given state whatever the current mode is, and
     * leaves the edit toolbar title unchanged.
     */
    private void setChoiceMode(boolean inSelection, Set<MediaItem> selectionItemSet) {
        if (inSelection) {
            mosaicView.startChoiceMode(selectionItemSet);
            toolbarHelper.setEditMode(true);
            mosaicAdapter.setSelection(selectionItemSet);
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
        } else {
            mosaicView.exitChoiceMode();
            toolbarHelper.setEditMode(false);
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.View);
        }
    }

    /**
     * Returns null when no in-selection flag is stored; the selection set may still be null when
     * the flag is present.
     */
    private SelectionState readShareSelection() {
        Boolean inSelection = (Boolean) shareBucket.get("share.in_selection");
        Set<MediaItem> selection = (Set<MediaItem>) shareBucket.get("share.media_selection");
        if (inSelection == null) {
            return null;
        } else {
            return new SelectionState(inSelection, selection);
        }
    }

    private void exitEditMode() {
        mosaicView.exitChoiceMode();
        toolbarHelper.setEditMode(false);
    }

    private void showMoreMenu() {
        PopupMenu p = new PopupMenu(this, toolbar.findViewById(R.id.action_more));
        p.a(R.menu.recycler_context);
        p.a(new PopupMenu.b_2() {
            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_multi_select:
                        enterChoiceMode(null);
                        break;
                    case R.id.action_clean_all:
                        // Clean-all acts on a copy of the whole current list, so the list handed
                        // over is a different object from mediaList, from which operationCallback
                        // then removes entries.
                        DirEventBinder.cleanAllAction(RecyclerActivity.this, operationCallback).call(new ArrayList(mediaList));
                        //统计
                        Analytics.trackCleanAll();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        p.c();
    }

    private void showEditMoreMenu() {
        PopupMenu p = new PopupMenu(this, editToolbar.findViewById(R.id.action_more));
        p.a(R.menu.recycler_edit_context);
        p.a(new PopupMenu.b_2() {
            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // Delete acts on a copy of the current selection and reports back through
                        // operationCallback, as recover does.
                        DirEventBinder.deleteAction(RecyclerActivity.this, operationCallback).call(new ArrayList(mosaicAdapter.getSelectedMedia()));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        p.c();
    }

    private void loadFirstPage() {
        rx.Observable.a(new rx.Observable.c_2<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                NMediaListResponse response;
                List<Media> list = new ArrayList<>(16);
                try {
                    // The first page always starts from an empty cursor and asks for up to 100
                    // items.
                    response = api.listRecycledMedia(100, "");
                } catch (Exception e) {
                    // The footer stops loading and the session's items are still shown.
                    pagingState.setLoading(false);
                    // On failure, nextPage and the footer's hasMore are left as they were, and
                    // only the session's items are shown.
                    list.addAll(sessionModel.getRecycledMedia());
                    subscriber.a(list);
                    subscriber.o_();
                    return;
                }
                NMedia[] data = response.data;
                for (NMedia media : data) {
                    list.add(media.toCloudMedia());
                }
                // A response without pagination sets hasMore to false, so the footer stops
                // offering more pages.
                boolean hasMore = false;
                if (response.pagination != null) {
                    nextPage = response.pagination.next;
                    hasMore = response.pagination.hasMore;
                }
                pagingState.setHasMore(hasMore);
                pagingState.setLoading(false);
                // 放入Session的数据;
                list.addAll(sessionModel.getRecycledMedia());
                subscriber.a(list);
                subscriber.o_();
            }
        }).b(rx.schedulers.Schedulers.b()).a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<List<Media>>() {
            @Override
            public void a(List<Media> list) {
                // The result replaces mediaList's content in place rather than assigning a new
                // list, so the object taken from the cache stays in use.
                loaded = true;
                mediaList.clear();
                mediaList.addAll(list);
                showMedia(mediaList);
            }
        });
    }

    private void loadNextPage() {
        rx.Observable.a(new rx.Observable.c_2<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                List<Media> list = new ArrayList<>(8);
                NMediaListResponse response;
                try {
                    // Uses the cursor stored by the previous response, with the same limit of 100.
                    response = api.listRecycledMedia(100, nextPage);
                } catch (Exception e) {
                    // Clear the footer's loading state so paging can be requested again.
                    pagingState.setLoading(false);
                    // On failure the stream completes with no items, so the list and nextPage stay
                    // unchanged.
                    subscriber.o_();
                    return;
                }
                NMedia[] data = response.data;

                for (NMedia media : data) {
                    list.add(media.toCloudMedia());
                }

                boolean hasMore = false;
                if (response.pagination != null) {
                    nextPage = response.pagination.next;
                    hasMore = response.pagination.hasMore;
                }

                pagingState.setHasMore(hasMore);
                pagingState.setLoading(false);

                subscriber.a(list);
                subscriber.o_();
            }
        }).b(rx.schedulers.Schedulers.b()).a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<List<Media>>() {
            @Override
            public void a(List<Media> list) {
                // New items are appended and showMedia then resorts the whole list, so they need
                // not arrive in display order.
                mediaList.addAll(list);
                showMedia(mediaList);
            }
        });
    }

    private void showMedia(List<Media> mediaList) {
        // Before the first page arrives, this method does nothing.
        if (loaded) {
            List<MosaicSection> sectionList = new ArrayList<>();
            if (mediaList != null) {
                // The field list is sorted with MediaSortOrder.DEFAULT and split into sections.
                // The list is also put back under the shared cache key that onResume and the
                // preview close callback read.
                this.mediaList = MediaListCache.getInstance().sort(this.mediaList, MediaSortOrder.DEFAULT);
                MediaListCache.getInstance().putList("KEY_RECYCLER_MEDIA_LIST", mediaList);
                sectionList = MediaSectionBuilder.MosaicSectionFactory.build(this.mediaList);
            }

            mosaicView.setSectionList(sectionList);

            // An empty result, including a null list, hides the grid and the recycler_more menu
            // group and shows the blank view instead.
            if (sectionList.isEmpty()) {
                mosaicView.setVisibility(View.GONE);
                blank.setVisibility(View.VISIBLE);
                toolbar.getMenu().setGroupVisible(R.id.recycler_more, false);
            } else {
                mosaicView.setVisibility(View.VISIBLE);
                blank.setVisibility(View.GONE);
                toolbar.getMenu().setGroupVisible(R.id.recycler_more, true);
            }
        }
    }

    @Override
    public void onEvent(ActivityEvent event) {

    }

    @Override
    public PhotoView.PhotoViewInfo getPhotoViewProvider() {
        return new PhotoView.PhotoViewInfo() {

            @Override
            public Rect getRect(Object data) {
                // Only Media items get a rectangle from the adapter; any other data gives null.
                if (data instanceof Media) {
                    return mosaicAdapter.getItemRect(mosaicView, (Media) data);
                }

                return null;
            }
        };
    }
}
