/*
 * Drives a grid of media for one directory and switches it between browsing and a selection (edit)
 * mode. The constructor binds the views, builds a DirAdapter that shares one MosaicSelection with
 * this screen, and wires toolbar, share bar and adapter events in init. startEditInternal and
 * stopEditInternal keep the edit flag, the adapter state and the toolbars in step. Actions on
 * selected media leave through removeEvent and shareEvent, and an EditDirInfo given to setEditInfo
 * is replayed on the next setSectionList.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.Screen;
import lorriren.ui.adapter.DirAdapter;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicSelection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class DirScreen extends Screen {
    /**
     * Emits the selected media when the remove action is tapped; as a PublishSubject it reaches
     * only subscribers present at that moment.
     */
    public PublishSubject<List<LocalMedia>> removeEvent = PublishSubject.create();
    /**
     * Pairs the chosen share target with the selected media.
     */
    public PublishSubject<Pair<ShareTarget, ? extends Collection<LocalMedia>>> shareEvent = PublishSubject.create();

    @Bind(R.id.toolbar)
    ExToolbar toolbar;

    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;

    MenuItem menuItemSelectAllNone;

    @Bind(R.id.share_bar)
    ShareBar shareBar;

    @Bind(R.id.grid_view)
    MosaicView mosaicView;

    DirAdapter adapter;
    Activity activity;
    /**
     * The adapter reads this same instance, so select-all or select-none here shows in the grid
     * after notifyDataSetChanged.
     */
    MosaicSelection selection;

    private ModeToolbar modeToolbar;

    private boolean edit;
    /**
     * Pending edit state, held until sections exist so the stored selection can be restored
     * against them; it is consumed once.
     */
    private EditDirInfo initialEditInfo;

    public DirScreen(final Activity activity, View root, String dirName, RequestManager requestManager) {
        this.activity = activity;
        // Binding must come first: every bound view field is null until it runs.
        ButterKnife.bind(this, root);
        toolbar.setTitle(dirName);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        shareBar.inflateMenu(R.menu.local_actions);

        // Switches between the normal toolbar and the edit toolbar plus share bar.
        modeToolbar = new ModeToolbar(toolbar, editToolbar, shareBar);

        selection = new MosaicSelection();
        adapter = new DirAdapter(activity, mosaicView.getGridInfo(), requestManager, selection);

        mosaicView.setAdapter(adapter);

        // init subscribes to adapter events, so it needs the adapter created above;
        // stopEditInternal then leaves the screen in browsing mode.
        init();
        stopEditInternal();
    }

    public DirAdapter getAdapter() {
        return adapter;
    }

    public Observable<Media> viewMediaEvent() {
        return adapter.viewEvent();
    }

    public void setSectionList(@NonNull List<MediaSection> sectionList) {
        mosaicView.setSectionList(sectionList);

        // Clearing the field before acting means the saved state applies only to the first section
        // list after setEditInfo.
        if (initialEditInfo != null) {
            EditDirInfo info = this.initialEditInfo;
            this.initialEditInfo = null;
            if (info.editing) {
                selection.set(info.selection);
                startEditInternal();
            } else {
                stopEditInternal();
            }
        }
    }

    /**
     * Returns true when back only left edit mode, so the caller should not navigate any further.
     */
    public boolean handleBack() {
        if (edit) {
            stopEditInternal();
            return true;
        } else {
            return false;
        }
    }

    public void setEditInfo(EditDirInfo info) {
        this.initialEditInfo = info;
    }

    public Set<MediaKey> getSelectedKeys() {
        return selection.keys();
    }

    public boolean isEdit() {
        return edit;
    }

    public void stopEditing() {
        stopEditInternal();
    }

    public int getSyncState() {
        return adapter.getSyncState();
    }

    public void setSyncState(int state) {
        adapter.setSyncState(state);
    }

    private void init() {
        menuItemSelectAllNone = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        menuItemSelectAllNone.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemSelectAllNone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item's current title tells which action it offers; the selectionCount
                // handler below swaps that title.
                if (activity.getString(R.string.select_all).equals(item.getTitle())) {
                    selection.setAll();
                    adapter.notifyDataSetChanged();
                } else if (activity.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    selection.setNone();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // The first selection gesture while browsing switches the screen into edit mode.
        connect(adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> mediaKeys) {
                if (!isEdit()) {
                    startEditInternal();
                }
            }
        });

        connect(adapter.selectionCount(), new Action1<Integer>() {
            @Override
            public void call(Integer selectCount) {
                // Deselecting the last item while choosing leaves edit mode. Otherwise the label
                // flips: with 12 media, 12 selected shows cancel-all and 11 selected shows
                // select-all.
                if (selectCount == 0 && adapter.getState() == ViewState.Choice) {
                    stopEditInternal();
                } else {
                    updateEditTitle();
                    if (adapter.getMediaSize() == selectCount) {
                        menuItemSelectAllNone.setTitle(activity.getString(R.string.cancel_all_selection));
                    } else {
                        menuItemSelectAllNone.setTitle(activity.getString(R.string.select_all));
                    }
                }
            }
        });

        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each selected value is cast to LocalMedia; a value of another Media type would
                // throw here.
                List<LocalMedia> selectedMedia = new ArrayList<>();
                for (Media media : selection.values()) {
                    selectedMedia.add((LocalMedia) media);
                }

                // Ids not listed fall through, and the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT),
                                selectedMedia));
                        break;

                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT),
                                selectedMedia));
                        break;

                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT),
                                selectedMedia));
                        break;

                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT),
                                selectedMedia));
                        break;

                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(),
                                selectedMedia));
                        break;

                    case R.id.action_remove:
                        removeEvent.onNext(selectedMedia);
                        break;
                }

                return true;
            }
        });

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Closing the edit toolbar goes through the activity's back handling instead of calling
        // stopEditInternal directly.
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * The edit flag, adapter state and toolbar mode change together; updateEditTitle runs last
     * because it reads the edit flag.
     */
    final void startEditInternal() {
        edit = true;
        if (adapter != null) {
            adapter.setState(ViewState.Choice);
        }
        modeToolbar.setEditing(true);
        updateEditTitle();
    }

    /**
     * updateEditTitle returns early here because edit is now false, so the edit toolbar keeps its
     * last title.
     */
    final void stopEditInternal() {
        edit = false;
        if (adapter != null) {
            adapter.setState(ViewState.View);
        }
        modeToolbar.setEditing(false);
        updateEditTitle();
    }

    final void updateEditTitle() {
        if (!edit) return;
        if (adapter == null) return;
        // With 3 selected, the title is select_count formatted with 3; with none, it is the
        // select_photo prompt.
        int count = adapter.getSelectionCount();
        if (count > 0) {
            editToolbar.setTitle(activity.getString(R.string.select_count, count));
        } else {
            editToolbar.setTitle(activity.getString(R.string.select_photo));
        }
    }
}
