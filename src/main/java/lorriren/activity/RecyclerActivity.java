/*
 * Shows the recycler list: items returned by the api merged with local recycler media from
 * libModel, sorted by generation time and grouped into sections in a MosaicView. Queries run on an
 * io thread and hand the merged list to the main thread. There it is copied into the DataStore
 * list under KEY_RECYCLER_MEDIA_LIST, which loadList renders and onResume reloads. The adapter's
 * start-selection event puts the adapter into Choice state and swaps in the edit toolbar, and
 * stopEditing reverts both. From edit mode the selection can be recovered or deleted, and from the
 * main toolbar the whole list can be cleaned. Each successful action re-queries from the first
 * page.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presenters.LibPresenters;
import lorriren.service.SyncManager;
import lorriren.ui.GlideActivity;
import lorriren.ui.bean.DataStore;
import lorriren.ShareBucket;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.main.RecyclerAdapter;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.functor.MediaComparators;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.FileUtils;
import solid.util.PathUtils;

import tc.lorriren.R;

public class RecyclerActivity extends GlideActivity implements SessionUI {

    /**
     * Appended to the app's internal files directory by getInternalRecyclerPath.
     */
    private static final String PATH = "/recycler/";
    private ShareBucket shareBucket;
    private SyncManager syncManager;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.blank)
    View blank;

    /**
     * Switches the visible toolbar between toolbar and editToolbar; built in init from both.
     */
    ModeToolbar modeToolbar;
    Context context;
    RecyclerAdapter mosaicAdapter;
    Api api;
    LibModel libModel;
    /**
     * The list object held by DataStore under KEY_RECYCLER_MEDIA_LIST. Query results are copied
     * into it in place rather than replacing the reference, so the stored list and this field stay
     * the same object.
     */
    List<Media> mediaList;
    /**
     * Passed as the count argument of every getRecyclerList request.
     */
    int count = 1000;
    /**
     * Holds pagination.next from the latest response that carried pagination.
     * queryMoreRecyclerList sends it, while queryRecyclerList always sends "".
     */
    String p = "";
    /**
     * True while in selection mode. It is set by the start-selection event and cleared by
     * stopEditing, and handleBack reads it.
     */
    boolean edit = false;

    /**
     * Accumulates converted api items across pages. Only queryRecyclerList clears it and
     * queryMoreRecyclerList appends to it, so each emitted list holds every cloud page loaded so
     * far.
     */
    List<Media> cloudMediaList = new ArrayList<>();

    /**
     * Picks PathUtils.SD_LORRIREN when the SD card is writable, otherwise falls back to the
     * internal recycler path.
     */
    public static String getAvailableRecyclerPath(Context context) {
        if (FileUtils.isSdCardWriteable()) {
            return PathUtils.SD_LORRIREN;
        } else {
            return getInternalRecyclerPath(context);
        }
    }

    /**
     * For example, a files directory of /x/files yields /x/files/recycler/.
     */
    public static String getInternalRecyclerPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + PATH;
    }

    @Override
    public void onBackPressed() {
        // While editing, handleBack consumes the press, so back only leaves selection mode instead
        // of closing the activity.
        if (!handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        // Must run before init, which uses mosaicView, toolbar and editToolbar.
        ButterKnife.bind(this);
        this.context = this;
        this.api = (Api) App.getInstance().getBean("api");
        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        this.syncManager = (SyncManager)App.getInstance().getBean("sync_spirit");
        mediaList = DataStore.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");
        // Clearing the shared list makes a fresh screen start empty until the first query result
        // replaces its contents.
        mediaList.clear();
        // init creates mosaicAdapter and the toolbars, which the query's result handler uses
        // through loadList.
        init();
        queryRecyclerList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored list and renders it, so the screen shows whatever the DataStore list
        // holds when the activity returns to the foreground.
        mediaList = DataStore.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");
        loadList(mediaList);

        EditLibInfo editLibInfo = getRestoreEditInfo();
        // When no editing flag was found in shareBucket, getRestoreEditInfo returns null and the
        // current mode is kept.
        if (editLibInfo != null) {
            setSelection(editLibInfo.editing, editLibInfo.selection);
        }
    }

    private void init() {
        // The adapter is built from the view's grid info and the activity's Glide request manager.
        mosaicAdapter = new RecyclerAdapter(this, mosaicView.getGridInfo(), getRequestManager());
        mosaicView.setAdapter(mosaicAdapter);
        // Reaching the end of the mosaic triggers loading of the next page.
        mosaicView.enableLoadMore(new MosaicView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                queryMoreRecyclerList();
            }
        });
        //Preview Event
        mosaicAdapter.viewEvent().subscribe(new Action1<Media>() {

            @Override
            public void call(Media image) {
                // Passes the adapter's whole list and its current edit info, so the preview
                // receives the full context and not only the tapped item.
                gotoPreview(mosaicAdapter.getMediaList(), mosaicAdapter.getEditInfo(), image);
            }
        });
        //Selection Event
        mosaicAdapter.startSelectionEvent().subscribe(new Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> imageKeySetSelection) {
                // Ignored unless the adapter is in View state, so a repeated start-selection
                // during Choice does not reset the current selection.
                if (mosaicAdapter.getState() != ViewState.View) {
                    return;
                }
                mosaicView.startEdit();
                modeToolbar.setEditing(true);
                mosaicAdapter.setSelection(imageKeySetSelection);
                mosaicAdapter.setState(ViewState.Choice);
                edit = true;
            }
        });

        mosaicAdapter.selectionCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Counts only matter in Choice state. For example, deselecting the last of
                        // two items emits 0: the title is reset and selection mode exits on its
                        // own.
                        if (mosaicAdapter.getState() != ViewState.Choice) {
                            return;
                        }

                        if (integer > 0) {
                            editToolbar.setTitle(context.getString(R.string.select_count, integer));
                        } else {
                            editToolbar.setTitle(context.getString(R.string.select_photo));
                            stopEditing();
                        }
                    }
                });

        modeToolbar = new ModeToolbar(toolbar, editToolbar, null);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.recycler);
        // Shown at start; loadList hides this group again whenever there are no sections.
        toolbar.getMenu().setGroupVisible(R.id.recycler_more, true);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_more:
                        more();
                        break;
                }
                return true;
            }
        });
        toolbar.setTitle(R.string.recycler);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryStopEditing();
            }
        });
        editToolbar.inflateMenu(R.menu.recycler_editbar);
        editToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_more) {
                    editMore();
                } else if (item.getItemId() == R.id.action_recovery) {
                    // The selection values are copied into a new list before recovery starts.
                    recoverySelection(new ArrayList<>(mosaicAdapter.getSelectionValues()));
                    AnalyticKit.recoveryRecycle();
                }
                return true;
            }
        });
    }

    /**
     * Applies a restored edit state. true enters Choice with the given keys, and false returns the
     * view, toolbar and adapter to View state.
     */
    private void setSelection(boolean editing, Set<MediaKey> selection) {
        if (editing) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            mosaicAdapter.setSelection(selection);
            mosaicAdapter.setState(ViewState.Choice);
        } else {
            mosaicView.stopEdit();
            modeToolbar.setEditing(false);
            mosaicAdapter.setState(ViewState.View);
        }
    }

    private EditLibInfo getRestoreEditInfo() {
        Boolean editing = (Boolean) shareBucket.takeObject("share.in_selection");
        @SuppressWarnings("unchecked")
        Set<MediaKey> selection = (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
        // Builds the info only when the editing flag exists; selection may still be null.
        return editing == null ? null : new EditLibInfo(editing, selection);
    }

    private boolean handleBack() {
        if (edit) {
            // The OnSubscribe body runs on the subscribing thread as soon as subscribe is called,
            // so stopEditing happens immediately. Nothing is emitted to the subscriber.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    stopEditing();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber<Object>());
            // Returning true tells onBackPressed not to call super.
            return true;
        }
        return false;
    }

    /**
     * Shows a progress dialog and recovers the given media via LibPresenters.recoveryMedia.
     * ProgressDialogSubscriber shows the success or fail string. Only the complete action leaves
     * edit mode and reloads from the first page, because the error action is empty.
     */
    final void recoverySelection(List<Media> selection) {
        final ProgressDialog dlg = new ProgressDialog(this);
        dlg.show();
        LibPresenters.recoveryMedia(selection, api, libModel, syncManager)
                .subscribe(
                        new ProgressDialogSubscriber(this, dlg)
                                .success(R.string.recovery_success)
                                .fail(R.string.recovery_fail)
                                .complete(new Action0() {
                                    @Override
                                    public void call() {
                                        stopEditing();
                                        queryRecyclerList();
                                    }
                                })
                                .error(new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                })
                );
    }

    /**
     * Asks for confirmation first, and deletion starts only when the dialog emits onNext. The
     * captured selection is deleted, not the collection the dialog emits. On completion, edit mode
     * ends and the list is re-queried.
     */
    final void deleteSelection(final List<Media> selection) {
        ExDialogObservable
                .deleteMediaDialog(this, selection)
                .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(Collection<Media> mosaicImages) {
                        final ProgressDialog deletingDlg = new ProgressDialog(context);
                        deletingDlg.show();
                        LibPresenters.deleteRecyclerMedia(selection, api, libModel)
                                .subscribe(
                                        new ProgressDialogSubscriber(context, deletingDlg)
                                                .success(R.string.delete_success)
                                                .fail(R.string.delete_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        stopEditing();
                                                        queryRecyclerList();
                                                    }
                                                })
                                                .error(new Action0() {
                                                    @Override
                                                    public void call() {
                                                    }
                                                })
                                );
                    }
                });
    }

    final void tryStopEditing() {
        // Acts only in Choice state, so the close icon does nothing in any other state.
        if (mosaicAdapter.getState() == ViewState.Choice) {
            stopEditing();
        }
    }

    /**
     * Resets the flag, the view's edit mode, the toolbars and the adapter state together, so they
     * cannot disagree afterwards.
     */
    final void stopEditing() {
        edit = false;
        mosaicView.stopEdit();
        modeToolbar.setEditing(false);
        mosaicAdapter.setState(ViewState.View);
    }

    final void more() {
        // The popup is anchored to the action_more item's view inside the main toolbar.
        PopupMenu moreMenu = new PopupMenu(this, toolbar.findViewById(R.id.action_more));
        moreMenu.inflate(R.menu.recycler_context);
        moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_clean_all:
                        cleanAll();
                        AnalyticKit.cleanRecycle();
                        break;
                }
                return true;
            }
        });
        moreMenu.show();
    }

    final void editMore() {
        // Same popup pattern, anchored to editToolbar's action_more view; it deletes the current
        // selection.
        PopupMenu moreMenu = new PopupMenu(this, editToolbar.findViewById(R.id.action_more));
        moreMenu.inflate(R.menu.recycler_edit_context);
        moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        deleteSelection(new ArrayList<>(mosaicAdapter.getSelectionValues()));
                        break;
                }
                return true;
            }
        });
        moreMenu.show();
    }

    /**
     * Confirms using the full mediaList, then calls deleteAllRecyclerMedia, which takes no item
     * list. On completion it only re-queries; stopEditing is not called here.
     */
    final void cleanAll() {
        ExDialogObservable
                .deleteMediaDialog(this, mediaList)
                .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(Collection<Media> mosaicImages) {
                        final ProgressDialog deletingDlg = new ProgressDialog(context);
                        deletingDlg.show();
                        LibPresenters.deleteAllRecyclerMedia(api, libModel)
                                .subscribe(
                                        new ProgressDialogSubscriber(context, deletingDlg)
                                                .success(R.string.delete_success)
                                                .fail(R.string.delete_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        queryRecyclerList();
                                                    }
                                                })
                                                .error(new Action0() {
                                                    @Override
                                                    public void call() {
                                                    }
                                                })
                                );
                    }
                });
    }

    final void gotoPreview(List<Media> media_list, EditLibInfo editInfo, Media media) {
        // The list, edit info and chosen item are handed over through shareBucket by NavUtils.
        NavUtils.gotoRecyclerPreview(this, shareBucket, media_list, editInfo, media);
        AnalyticKit.enterLibPreview("Recycle", media);
    }

    /**
     * Restarts from the first page. It sends "" as the cursor, clears cloudMediaList and takes p
     * and hasMore from the response. setMoreData(true) is set before the request, then replaced by
     * the response's hasMore.
     */
    final void queryRecyclerList() {
        mosaicView.setMoreData(true);
        Observable.create(new Observable.OnSubscribe<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {

                NMediaListResponse response = api.getRecyclerList(count, "");
                boolean hasMore = false;
                cloudMediaList.clear();
                for (NMedia media : response.data) {
                    cloudMediaList.add(media.toCloudMedia());
                }
                // Without pagination, p keeps its previous value and hasMore stays false, so
                // load-more is switched off.
                if (response.pagination != null) {
                    p = response.pagination.next;
                    hasMore = response.pagination.hasMore;
                }
                mosaicView.setMoreData(hasMore);
                // A copy is emitted, so later page appends to cloudMediaList do not change a list
                // already handed to the main thread.
                List<Media> medias = new ArrayList<>(cloudMediaList);
                // Local recycler media are merged in on every query and the combined list is
                // sorted by generation time.
                medias.addAll(libModel.listRecyclerMedia());
                Collections.sort(medias, MediaComparators.byGeneratedAt);
                subscriber.onNext(medias);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> medias) {
                        // Updated in place so the DataStore list and this field remain the same
                        // object.
                        mediaList.clear();
                        mediaList.addAll(medias);
                        loadList(mediaList);
                    }
                });
    }

    /**
     * Appends the page after cursor p and re-emits the whole merged list each time. For example, a
     * first page of 1000, a second of 300 and 5 local items emit 1305 items. When the response
     * reports no more data, load-more is ended.
     */
    final void queryMoreRecyclerList() {
        Observable.create(new Observable.OnSubscribe<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {

                NMediaListResponse response = api.getRecyclerList(count, p);
                boolean hasMore = false;
                for (NMedia media : response.data) {
                    cloudMediaList.add(media.toCloudMedia());
                }
                if (response.pagination != null) {
                    p = response.pagination.next;
                    hasMore = response.pagination.hasMore;
                }
                if (!hasMore) {
                    // setNoMoreData is used here, while queryRecyclerList uses setMoreData with
                    // the response flag.
                    mosaicView.setNoMoreData();
                }
                List<Media> medias = new ArrayList<>(cloudMediaList);
                medias.addAll(libModel.listRecyclerMedia());
                Collections.sort(medias, MediaComparators.byGeneratedAt);
                subscriber.onNext(medias);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> medias) {
                        mediaList.clear();
                        mediaList.addAll(medias);
                        loadList(mediaList);
                    }
                });
    }

    /**
     * Stores the list in DataStore, sorts the mediaList field by generation time and groups it
     * into day-and-location sections for the mosaic. An empty result hides the mosaic, shows the
     * blank view and hides the more group, so clean-all is not offered on an empty list.
     */
    final void loadList(List<Media> media_list) {
        DataStore.getInstance().replaceList("KEY_RECYCLER_MEDIA_LIST", media_list);
        List<MediaSection> mosaicSections = new ArrayList<>();
        // A null argument leaves the section list empty, which leads to the blank view.
        if (media_list != null) {
            DataStore.getInstance().sortList(mediaList, MediaComparators.byGeneratedAt);
            mosaicSections = MediaAggregators.byGenerateDayWithLocation.call(mediaList);
        }
        mosaicView.setSectionList(mosaicSections);
        if (mosaicSections.size() == 0) {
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
