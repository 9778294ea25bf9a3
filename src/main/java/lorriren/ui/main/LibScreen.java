/*
 * Drives a media library grid by wiring a LibAdapter into a MosaicView and a MonthMosaicAdapter
 * into a MonthMosaicView, and switches between a plain View state and a multi-select Choice state.
 * Entering Choice through startEditing or the adapter's selection event shows the edit toolbar and
 * share bar through ModeToolbar, pads the pager layout and emits true on editEvent. stopEditing
 * undoes the toolbar, state and padding changes and emits false. The adapter's selection streams
 * keep the toolbar title and the select-all/none item in step, and share-bar actions publish a
 * copy of the selection on the public subjects.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.activity.MainActivity;
import lorriren.model.data.LibState;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.ui.Screen;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.month.MonthMosaicAdapter;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.util.L;

import tc.lorriren.R;

public class LibScreen extends Screen {
    private static final String TAG = "LibScreen";

    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.filter_layout)
    View filterLayout;
    @Bind(R.id.filter_close_btn)
    View filterCloseBtn;
    @Bind(R.id.filter_content)
    TextView filterContent;
    @Bind(R.id.filter_icon)
    ImageView filterIcon;

    LibAdapter adapter;
    private MonthMosaicAdapter monthMosaicAdapter;
    View mosaicLayout;
    ShareBar shareBar;
    ExToolbar editToolbar;
    private ModeToolbar modeToolbar;
    /**
     * Created in updateEditToolbar. Its title also records whether the next tap selects everything
     * or clears the selection; see the click listener there.
     */
    MenuItem menuItemSelectAllNone;

    final Context context;
    private MainActivity activity;

    /**
     * Each subject carries the selected media when a share-bar action fires. Nothing in this class
     * subscribes, so what happens next is decided by whoever listens.
     */
    public PublishSubject<List<Media>> batchDownloadMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> deleteMediaEvent = PublishSubject.create();
    /**
     * Passed in rather than created here, so the caller owns it. It receives true when
     * startEditing enters Choice and false from stopEditing.
     */
    public PublishSubject<Boolean> editEvent;
    public PublishSubject<List<Media>> encryptedMediaEvent = PublishSubject.create();
    public PublishSubject<Pair<ShareTarget, ? extends Collection<Media>>> shareEvent = PublishSubject.create();
    public PublishSubject<List<Media>> newStoryEvent = PublishSubject.create();
    private MosaicView mosaicView;
    private MonthMosaicView monthMosaicView;

    public LibScreen(MainActivity activity, View view, LibAdapter adapter, MosaicView mosaicView,
                     MonthMosaicAdapter monthMosaicAdapter, MonthMosaicView monthMosaicView, PublishSubject<Boolean> editEvent) {
        // Must run first. It fills the @Bind fields through LibScreen$$ViewBinder and fails if any
        // of the five ids is missing from view.
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.mosaicView = mosaicView;
        this.context = view.getContext();
        this.editEvent = editEvent;

        this.adapter = adapter;
        this.mosaicView.setItemAnimator(null);

        this.monthMosaicAdapter = monthMosaicAdapter;
        this.monthMosaicView = monthMosaicView;
        this.monthMosaicView.setLayoutManager(new LinearLayoutManager(activity));

        // Looked up on the activity, not in view. Its bottom padding is changed while editing.
        mosaicLayout = activity.findViewById(R.id.viewpager);

        // Order matters: shareBar and editToolbar must exist before ModeToolbar is built from
        // them, and updateEditToolbar creates menuItemSelectAllNone, whose title the selection
        // handlers below set.
        initShareBar();
        editToolbar = (ExToolbar) activity.findViewById(R.id.edit_toolbar);
        updateEditToolbar();
        modeToolbar = new ModeToolbar(null, editToolbar, shareBar);
        // Counts are observed on the main thread because the handler changes toolbar and menu
        // views.
        connect(adapter.selectionCount().observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                if (LibScreen.this.adapter.getState() == ViewState.Choice) {
                    // A count of zero while in Choice ends editing, so deselecting the last item
                    // leaves selection mode.
                    if (count > 0) {
                        editToolbar.setTitle(context.getString(R.string.select_count, count));
                    } else {
                        editToolbar.setTitle(context.getString(R.string.select_photo));
                        stopEditing();
                    }
                    //update select all menu text
                    if (LibScreen.this.adapter.getMediaList().size() == count) {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
                    } else {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
                    }
                }
            }
        });
        connect(adapter.selectAll(), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
            }
        });

        connect(adapter.selectNone(), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
            }
        });

        // A selection begun in the adapter enters editing with its first keys. startEditing
        // ignores it unless the state is View.
        connect(adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> mediaKeys) {
                startEditing(mediaKeys);
            }
        });
        this.mosaicView.setAdapter(this.adapter, false);
        this.monthMosaicView.setAdapter(monthMosaicAdapter);
    }

    public void setFastLoad(boolean isFastLoad){
        mosaicView.setFastLoad(adapter,isFastLoad);
    }

    /**
     * Adds or removes head function 513 depending on the flag. It then redraws every row, since
     * both the flag and the head may change what is shown.
     */
    public void setSyncEnabled(boolean hasSyncEnabled) {
        adapter.setSyncEnabled(hasSyncEnabled);
        if (hasSyncEnabled) {
            adapter.removeHeadFunction(513);
        } else {
            adapter.addHeadFunction(513, "").titleSmoothScrollBack(false,mosaicView,null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The menu is cleared before adding, so calling this again leaves one select-all item instead
     * of a duplicate. The close icon leaves editing only when in Choice.
     */
    public void updateEditToolbar() {
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryStopEditing();
            }
        });

        editToolbar.getMenu().clear();
        menuItemSelectAllNone = editToolbar.getMenu().add(context.getString(R.string.select_all));
        menuItemSelectAllNone.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemSelectAllNone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The current title picks the action: select_all selects everything and
                // cancel_all_selection clears the selection. Any other title does nothing. The
                // title itself is changed by the selection handlers in the constructor.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    setSelectionAll();
                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    setSelectionNone();
                }
                return true;
            }
        });
    }


    public void encryptSelectedMedia(){
        // Wraps the selection in a new list, so subscribers do not receive the adapter's own
        // collection.
        encryptedMediaEvent.onNext(new ArrayList<>(adapter.getSelectionValues()));
    }

    public Observable<Media> viewMediaEvent() {
        return adapter.viewEvent();
    }

    public Observable<Integer> clickTitleFunctionEvent() {
        return adapter.clickTitleFunctionEvent;
    }

    /**
     * Returns true only when a back press ended Choice mode, so the caller should skip its own
     * back handling. In View it returns false and changes nothing.
     */
    public boolean handleBack() {
        boolean isHandle = false;
        if (adapter.getState() == ViewState.Choice) {
            isHandle = true;
            tryStopEditing();
        }
        return isHandle;
    }

    public void setDebugMedia(boolean debugMedia) {
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tags 1 and 3 show the filter bar with their own text and icon and turn on the month
     * placeholder and the taller head; tag 0 hides all of these. Any other value leaves the filter
     * as it was, but both lists still scroll to the top.
     */
    public void setTag(long tag) {
        if (tag == 1L) {
            filterLayout.setVisibility(View.VISIBLE);
            filterContent.setText(R.string.view_photo_only);
            filterIcon.setImageResource(R.drawable.backup_picture);
            monthMosaicAdapter.showPlaceholder();
            adapter.setLibHeadHeight(true);
        } else if (tag == 3L) {
            filterLayout.setVisibility(View.VISIBLE);
            filterContent.setText(R.string.view_video_only);
            filterIcon.setImageResource(R.drawable.backup_video);
            monthMosaicAdapter.showPlaceholder();
            adapter.setLibHeadHeight(true);
        } else if (tag == 0L) {
            filterLayout.setVisibility(View.GONE);
            monthMosaicAdapter.hidePlaceholder();
            adapter.setLibHeadHeight(false);
        }
        mosaicView.scrollToPosition(0);
        monthMosaicView.scrollToPosition(0);
    }

    /**
     * A null state is ignored. With local items the head becomes 258 while uploading and 261
     * otherwise; with none it becomes 260. In the last two cases isRun returns true while the head
     * state has no show function.
     */
    public void setUploadState(LibState state) {
        if (state != null) {
            if (state.hasLocal()) {
                if (state.isUploading()) {
                    adapter.setHeadState(258, state.getLocalCount()).titleSmoothScrollBack(false,mosaicView,null);
                } else {
                    adapter.setHeadState(261, state.getLocalCount()).
                             titleSmoothScrollBack(true, mosaicView, new LibAdapter.IsRunningInterface() {
                        @Override
                        public boolean isRun() {
                            return adapter.getHeadState().getShowFunction()==null;
                        }
                    });
                }
            } else {
                adapter.setHeadState(260, state.getLocalCount()).
                        titleSmoothScrollBack(true, mosaicView, new LibAdapter.IsRunningInterface() {
                    @Override
                    public boolean isRun() {
                        return adapter.getHeadState().getShowFunction()==null;
                    }
                });
            }
        }
    }

    public void updateMediaUploadState(LocalMediaUploadEvent e) {
        // The log string is built only when logging is on, which avoids calling toString
        // otherwise.
        if (L.enable()) {
            L.v(TAG, "receive local media upload event: " + e.localMedia.toString());
        }
        if (adapter != null) {
            adapter.updateMediaSyncState(e,mosaicView);
        }
    }

    /**
     * Unlike tryStopEditing, this runs in any state. The count handler calls it when the selection
     * empties, and the back-key listener calls it too.
     */
    public void stopEditing() {
        mosaicView.stopEdit();
        modeToolbar.setEditing(false);
        adapter.setState(ViewState.View);

        // set layout padding
        mosaicLayout.setPadding(0, 0, 0, 0);

        editEvent.onNext(false);
    }

    public EditLibInfo getEditInfo() {
        return adapter.getEditInfo();
    }

    public List<Media> getMediaList() {
        return adapter.getMediaList();
    }

    public void scrollToTop() {
        mosaicView.scrollToPosition(0);
    }

    /**
     * Does not accept null, since size() is called on the list. The empty view is shown exactly
     * when there are no sections.
     */
    public void setSectionList(List<MediaSection> sections) {
        mosaicView.setSectionList(sections);
        if (sections.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the mode without touching padding or editEvent, unlike startEditing and stopEditing.
     * The selection is applied only when entering edit mode.
     */
    public void setSelection(boolean isEdit, Set<MediaKey> selection) {
        if (isEdit) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            this.adapter.setSelection(selection);
            this.adapter.setState(ViewState.Choice);
        } else {
            mosaicView.stopEdit();
            modeToolbar.setEditing(false);
            this.adapter.setState(ViewState.View);
        }
    }

    /**
     * Choice is set before the bulk change because the selection-count handler ignores counts in
     * any other state.
     */
    public void setSelectionAll(){
        mosaicView.startEdit();
        modeToolbar.setEditing(true);
        this.adapter.setState(ViewState.Choice);
        adapter.setSelectionAll();
    }
    /**
     * The state stays Choice. If the adapter then reports a count of zero, the count handler ends
     * editing.
     */
    public void setSelectionNone(){
        mosaicView.startEdit();
        modeToolbar.setEditing(true);
        adapter.setState(ViewState.Choice);
        adapter.setSelectionNone();
    }

    public void addHeadFunction(int function, String functionString) {
        adapter.addHeadFunction(function, functionString).titleSmoothScrollBack(false,mosaicView,null);
    }

    public void removeHeadFunction(int function) {
        adapter.removeHeadFunction(function);
    }

    private void initShareBar() {
        // Looked up on the activity and its menu inflated once, from the constructor.
        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        shareBar.inflateMenu(R.menu.lib_actions);
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each tap takes a copy of the selection first, so every branch sends the same
                // list and count even if the selection changes later.
                final ArrayList<Media> selectedMedias = new ArrayList<>(adapter.getSelectionValues());
                final int count = selectedMedias.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_friends:
                        // Only this branch also hands the live selection collection to
                        // ShareTarget.ofCreate. The emitted list is still the copy.
                        shareEvent.onNext(Pair.create(ShareTarget.ofCreate(adapter.getSelectionValues()), selectedMedias));
                        AnalyticKit.createStream("Lib", count);
                        break;

                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.create(ShareTarget.ofStream(), selectedMedias));
                        AnalyticKit.addMediaToStream("Lib", count);
                        break;
                    case R.id.action_new_story:
                        newStoryEvent.onNext(selectedMedias);
                        AnalyticKit.storyCreateChoose();
                        break;

                    // Here the analytics call comes before the event is emitted, the reverse of
                    // the share branches.
                    case R.id.action_delete:
                        AnalyticKit.deleteMedia("Lib", count);
                        deleteMediaEvent.onNext(selectedMedias);
                        break;

                    case R.id.action_download:
                        // Download and share-to-app record no analytics.
                        batchDownloadMediaEvent.onNext(selectedMedias);
                        break;

                    case R.id.action_encrypted:
                        AnalyticKit.secretMedia("Lib", count);
                        // Goes through encryptSelectedMedia, which makes its own new list from the
                        // selection instead of reusing selectedMedias.
                        encryptSelectedMedia();
                        break;

                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), selectedMedias));
                        AnalyticKit.shareToWeiChat("Lib", count);
                        break;

                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), selectedMedias));
                        AnalyticKit.shareToPyq("Lib", count);
                        break;

                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), selectedMedias));
                        AnalyticKit.shareToQQ("Lib", count);
                        break;

                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), selectedMedias));
                        AnalyticKit.shareToWeibo("Lib", count);
                        break;

                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(), selectedMedias));
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Does nothing unless the state is View, so a repeated selection event cannot enter editing
     * twice.
     */
    final void startEditing(Set<MediaKey> selection) {
        if (adapter.getState() == ViewState.View) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            adapter.setSelection(selection);
            adapter.setState(ViewState.Choice);

            // set layout padding
            mosaicLayout.setPadding(0, 0, 0,
                    shareBar.getHeight() - context.getResources().getDimensionPixelOffset(R.dimen.tab_bar_height));
            editEvent.onNext(true);

            // The toolbar takes focus so the key listener below gets the back key. After ending
            // editing, the listener removes itself and gives up focus.
            editToolbar.setFocusable(true);
            editToolbar.setFocusableInTouchMode(true);
            editToolbar.requestFocus();
            editToolbar.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopEditing();
                        editToolbar.setOnKeyListener(null);
                        editToolbar.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Guarded form of stopEditing, used by the close icon and handleBack. It does nothing outside
     * Choice.
     */
    final void tryStopEditing() {
        if (adapter.getState() == ViewState.Choice) {
            stopEditing();
        }
    }
}
