/*
 * Shows the media whose backup failed. setBackupErrors passes BackupEntry records to the inner
 * adapter, which resolves each one to local media, drops the deleted ones and builds the
 * BackupErrorItem rows that the view holder renders. A long press or enterSelectMode starts an
 * action mode. Selection state lives on the items, and updateSelectTitle keeps the action-mode
 * title, the bottom bar count and the select-all item in step with it; exitSelectMode undoes each
 * of those steps. The list's bottom padding is set by whichever of select mode, the guide bar or
 * normal mode applied last. The constructor must bind views and build the adapter and bottom bar
 * first, since most methods use them.
 */
package lorriren.ui.feature.settings;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import androidx.appcompat.view.ActionMode;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ListUtils;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.backup.BackupEntry;
import lorriren.backup.BackupManager2;
import solid.ui.widget.RecyclerViewUtils;
import lorriren.common.util.AlphaAnimHelper;
import solid.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.MediaModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.ui.widget.AnimationEndListener;
import lorriren.ui.widget.VipPayTipView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing media whose backup failed. It owns the list, the selection action mode and the
 * bottom bar. User actions are only published through the public PublishSubject fields, and subscribers
 * decide what to do with them.
 */
public class BackupFailedDetailScreen extends BaseScreen {
    /**
     * When PatchProxy.isSupport finds a replacement for a method, that method passes its arguments
     * to PatchProxy.accessDispatch and returns that result instead of running its own body. The
     * same guard, using each class's own field, opens most methods in this file.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.rv_error_list) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.vip_pay_tip_view)
    VipPayTipView vipPayTipView;

    /**
     * Emits the adapter's full media list together with the tapped media when a row is tapped
     * outside select mode.
     */
    public PublishSubject<Pair<List<Media>, Media>> clickMediaSubject = PublishSubject.create();
    /**
     * Emits the checked media when onMenuItemClick receives the cancel-backup action; the screen
     * itself removes nothing.
     */
    public PublishSubject<List<Media>> cancelBackupSubject = PublishSubject.create();

    /**
     * Emits null on each tap of the guide bar, so it carries no payload.
     */
    public PublishSubject<Void> guideBarClickSubject = PublishSubject.create();

    /**
     * Emits the checked media for onMenuItemClick's backup action, right after the toast is shown.
     */
    public PublishSubject<List<Media>> backupSubject = PublishSubject.create();

    private MediaLoader mediaLoader;
    /**
     * Holds the rows and the select-mode flag that isSelectMode and updatePadding read.
     */
    public BackupFailedDetailAdapter adapter;
    private MediaModel mediaModel;
    /**
     * Created once by initBottomBar. startActionMode enables and shows it; exitSelectMode disables
     * and hides it.
     */
    protected BottomBar bottomBar;
    /**
     * Set by onPrepareActionMode and cleared by exitSelectMode; updateSelectTitle does nothing
     * while it is null.
     */
    private ActionMode actionMode;
    /**
     * The only action-mode menu item. It is added by title with no id, so onActionItemClicked
     * tells its two roles apart by comparing titles.
     */
    private MenuItem selectAllItem;
    private BackupFailedDetailActivity activity;
    private AppModel appModel;
    private SessionModel sessionModel;
    private String selectAllText;
    private String deselectAllText;

    public BackupFailedDetailScreen(BackupFailedDetailActivity activity) {
        this.activity = activity;
        // Order matters here. ButterKnife.bind fills recyclerView, toolbar and vipPayTipView from
        // the activity, and initRecyclerView then creates adapter and bottomBar, which most other
        // methods dereference.
        ButterKnife.bind(this, activity);
        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        mediaLoader = new MediaLoader(activity);
        sessionModel = (SessionModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
        mediaModel = AccountManager.getMediaModel();
        selectAllText = activity.getString(R.string.libary_action_selectAll);
        deselectAllText = activity.getString(R.string.library_action_deselectAll);
        initRecyclerView();
        setupVipPayTipView();
    }

    private void setupVipPayTipView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14347, new Class[0], Void.TYPE);
        } else {
            // Hands this screen to the tip view's cancel and action listener objects.
            this.vipPayTipView.setPayVipCancel(new PayVipCancelListener(this));
            this.vipPayTipView.setPayVipAction(new PayVipActionListener(this));
        }
    }

    /**
     * Hides the bar, then stores the closed flag in sessionModel, so later updateGuideBar calls
     * take the hide branch even when hasLargeFile is set.
     */
    final void onCloseGuideBar() {
        Analytics2.trackEvent("closeGuideBar", "1");
        bindGuideBarListener();
        this.sessionModel.setVipGuideBarClosed();
    }

    final void onClickGuideBar() {
        Analytics2.trackEvent("clickGuideBar", "1");
        // Only reports the tap; what happens next is left to guideBarClickSubject subscribers.
        guideBarClickSubject.onNext(null);
    }

    public void enterSelectMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14348, new Class[0], Void.TYPE);
        } else {
            // An id of -1 keeps no row checked on purpose: clearSelectionExcept unchecks every
            // item whose id differs from -1.
            startActionMode(-1);
        }
    }

    public boolean isSelectMode() {
        // Reports the adapter's selectMode flag, which only setSelectMode changes.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14349, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14349, new Class[0], Boolean.TYPE)).booleanValue() : this.adapter.selectMode;
    }

    public void removeMedia(List<Media> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 14350, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 14350, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Leaves select mode before removing, so the action mode is finished and the rebuilt list
        // is drawn without checkmarks.
        exitSelectMode();
        this.adapter.removeMediaItems(list);
    }

    public void exitSelectMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14351, new Class[0], Void.TYPE);
            return;
        }
        // Runs the steps of startActionMode in reverse. Checkmarks are hidden, selection and mode
        // are cleared on the items, the bottom bar is disabled and hidden, and padding returns to
        // 12dp. updateGuideBar may then raise the padding to 80dp again.
        hideSelectStatus();
        this.adapter.setSelectMode(false, -1);
        bottomBar.edit().setEnabled(false).apply();
        bottomBar.hide();
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtils.dp2px(activity, 12.0f));
        updateGuideBar();
        // Restores light or dark status bar icons from the current theme.
        StatusBarUtils.setLightStatusBar(activity.getWindow(), ServiceLocator2.get(PresentationProxy.class).isThemeLight());

        // The field is cleared before finish because finish triggers onDestroyActionMode, which
        // calls exitSelectMode again. That nested call sees null and does not finish a second
        // time.
        if (actionMode != null) {
            ActionMode mode = actionMode;
            actionMode = null;
            mode.finish();
        }
    }

    private void hideSelectStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14352, new Class[0], Void.TYPE);
            return;
        }
        // Works on the attached child views directly, so rows already on screen lose their
        // checkmark at once. With select_status already INVISIBLE, the holder's own
        // hideSelectStatus skips its animation during the rebind and only sets the file size
        // offset.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View root = recyclerView.getChildAt(i);
            View selectStatus = root.findViewById(R.id.select_status);
            if (selectStatus != null) {
                selectStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startActionMode(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 14353, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 14353, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // id is the row to keep checked. A long press passes its row's id after checking that row;
        // enterSelectMode passes -1.
        Analytics2.trackAction("backupErrorSelect");
        bottomBar.edit().setVisible(true).setEnabled(true).apply();
        bottomBar.show();
        // onPrepareActionMode stores the mode, and onDestroyActionMode sends every way of closing
        // the mode through exitSelectMode.
        activity.startSupportActionMode(new ActionMode.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeQuickRedirect, false, 14367, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeQuickRedirect, false, 14367, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)).booleanValue();
                }
                // Added under the select-all title; updateSelectTitle swaps the title later.
                selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
                selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeQuickRedirect, false, 14368, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeQuickRedirect, false, 14368, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)).booleanValue();
                }
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{mode, item}, this, changeQuickRedirect, false, 14369, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, item}, this, changeQuickRedirect, false, 14369, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)).booleanValue();
                }
                // The current title picks the action. updateSelectTitle sets it to deselect-all
                // when every row is checked, so this one item works both ways.
                if (item.getTitle().equals(activity.getString(R.string.libary_action_selectAll))) {
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                } else if (item.getTitle().equals(activity.getString(R.string.library_action_deselectAll))) {
                    adapter.deselectAll();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 14370, new Class[]{ActionMode.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 14370, new Class[]{ActionMode.class}, Void.TYPE);
                } else {
                    exitSelectMode();
                }
            }
        });
        // The bottom bar height is read right after show, so it is whatever height the bar view
        // has at that moment; updatePadding can recompute the same value.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtils.dp2px(activity, 12.0f) + bottomBar.getBarView().getHeight());
        // setSelectMode runs before updateSelectTitle so that the count is taken after the other
        // rows have been unchecked.
        adapter.setSelectMode(true, id);
        updateSelectTitle(false);
        // Select mode always hides the guide bar; exitSelectMode calls updateGuideBar to bring it
        // back if it still applies.
        bindGuideBarListener();
    }

    private void updateSelectTitle(boolean exitWhenEmpty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(exitWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14354, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(exitWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14354, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (actionMode != null) {
            // Example with 5 rows: with 0 checked the title is the plain select-image text. With 2
            // checked it is the formatted count, the bottom bar shows 2 and the item reads
            // select-all. With all 5 checked the item switches to deselect-all.
            int selectedCount = this.adapter.getSelectedCount();
            actionMode.setTitle(selectedCount == 0 ? activity.getString(R.string.editormodule_select_image) : activity.getString(R.string.settings_backup_select_count, selectedCount));
            bottomBar.edit().setSelectedCount(selectedCount).apply();
            if (selectAllItem != null) {
                selectAllItem.setTitle(selectedCount == adapter.items.size() ? R.string.library_action_deselectAll : R.string.libary_action_selectAll);
            }
            // Only a row tap passes true. Unchecking the last row by tap therefore exits select
            // mode, while deselect-all passes false and leaves the mode open with nothing checked.
            if (exitWhenEmpty && selectedCount == 0) {
                exitSelectMode();
            }
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14355, new Class[0], Void.TYPE);
            return;
        }
        // initRecyclerView also builds the bottom bar at its end, so adapter and bottomBar both
        // exist once the constructor returns.
        adapter = new BackupFailedDetailAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // All four item animations run for 300 ms.
        itemAnimator.setRemoveDuration(300);
        itemAnimator.setChangeDuration(300);
        itemAnimator.setMoveDuration(300);
        itemAnimator.setAddDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        initBottomBar();
    }

    private void initBottomBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14356, new Class[0], Void.TYPE);
        } else if (bottomBar == null) {
            bottomBar = BottomBarFactory.create(activity, BottomBarType.BACKUP_ERROR);
            bottomBar.setOnBottomBarClickListener(new BottomBarListener(this));
        }
    }

    final boolean onMenuItemClick(MenuItem item) {
        // Copies the selection into a separate list for subscribers. With nothing checked, the
        // click is consumed and nothing is published.
        List<Media> medias = new ArrayList<>(adapter.getSelectedMedia());
        if (medias.size() == 0) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_cancel_backup:
                cancelBackupSubject.onNext(medias);
                break;
            case R.id.action_backup:
                Analytics2.trackAction("backupErrorBackup");
                // Records the action and shows a fixed toast before publishing the list; the
                // screen does not wait for subscribers.
                ToastUtils.showToast(activity, "已加入备份列表");
                backupSubject.onNext(medias);
                break;
            default:
                break;
        }
        return true;
    }

    public void setBackupErrors(List<BackupEntry> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 14357, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 14357, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list is treated as empty, which clears every row and resets hasLargeFile.
        if (list == null) {
            list = new ArrayList<>();
        }
        // setData does not notify the view itself, so the refresh happens here.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    public void scrollToMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 14358, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 14358, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // indexOfMedia searches allMedia rather than items. The index equals the adapter position
        // because setData appends to both lists in the same branch and removeMediaItems drops the
        // same media from each.
        int index = adapter.indexOfMedia(media);
        // -1 means the media is not in the list, and no scroll happens.
        if (index != -1) {
            recyclerView.getLayoutManager().scrollToPosition(index);
        }
    }

    public Rect getMediaRect(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 14359, new Class[]{Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 14359, new Class[]{Media.class}, Rect.class);
        }
        Rect rect = new Rect();
        // Only rows in the visible range are searched, and each index is checked against the
        // bounds of items. A match whose holder is not found returns the Rect unset rather than
        // null; no visible match returns null.
        Pair<Integer, Integer> range = RecyclerViewUtils.getVisibleItemRange(recyclerView);
        for (int i = range.first; i <= range.second; i++) {
            if (i < adapter.items.size() && i >= 0) {
                BackupErrorItem errorItem = adapter.items.get(i);
                if (errorItem.media != null && errorItem.media.getKey().equals(media.getKey())) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                    if (vh != null && vh.itemView != null) {
                        View imageView = vh.itemView.findViewById(R.id.iv_image);
                        int[] location = new int[2];
                        imageView.getLocationOnScreen(location);
                        // The rect is in screen coordinates. For example, a thumbnail at (40, 300)
                        // sized 120x120 gives the rect (40, 300, 160, 420).
                        rect.set(location[0], location[1], location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
                    }
                    return rect;
                }
            }
        }
        return null;
    }

    public void updateGuideBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14360, new Class[0], Void.TYPE);
        } else if (this.adapter.hasLargeFile && !this.sessionModel.isVipGuideBarClosed()) {
            showGuideBar();
        } else {
            bindGuideBarListener();
        }
    }

    private void showGuideBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14361, new Class[0], Void.TYPE);
            return;
        }
        Analytics2.trackEvent("showGuideBar", "1");
        this.vipPayTipView.show();
        // Raises bottom padding to 80dp while the bar is shown, in place of the usual 12dp.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtils.dp2px(activity, 80.0f));
    }

    private void bindGuideBarListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14362, new Class[0], Void.TYPE);
        } else {
            // Hides the tip view and hands it a GuideBarHideListener holding this screen.
            this.vipPayTipView.hide(new GuideBarHideListener(this));
        }
    }

    // Bottom padding leaves room for the bottom bar while in select mode.
    final void updatePadding() {
        if (adapter.selectMode) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtils.dp2px(activity, 12.0f) + bottomBar.getBarView().getHeight());
        } else {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DensityUtils.dp2px(activity, 12.0f));
        }
    }

    /**
     * Keeps two parallel lists. allMedia is what clickMediaSubject sends and indexOfMedia
     * searches; items holds the rows RecyclerView shows. As an inner class, it calls the screen's
     * updateGuideBar and updateSelectTitle directly.
     */
    public class BackupFailedDetailAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<Media> allMedia;
        /**
         * Set when some entry has error type 4 and a file size below the MaxFileSizeLimit config
         * value; updateGuideBar reads it.
         */
        private boolean hasLargeFile;
        private Activity activity;
        /**
         * applySelectMode copies this onto every item, and bindData reads each item's copy.
         */
        private boolean selectMode;
        /**
         * Null until the first setData. getItemCount, getSelectedCount and clearSelectionExcept
         * accept that; most other methods need setData to have run first.
         */
        private List<BackupErrorItem> items;

        public BackupFailedDetailAdapter(Activity activity) {
            this.activity = activity;
            this.allMedia = new ArrayList<>();
            // Stable ids come from BackupErrorItem.getId, so rows need distinct ids for
            // RecyclerView to keep holders and animations matched across notifyDataSetChanged.
            setHasStableIds(true);
        }

        public List<Media> getSelectedMedia() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14371, new Class[0], List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14371, new Class[0], List.class);
            }
            // Builds a new list in row order on every call.
            List<Media> medias = new ArrayList<>();
            List<BackupErrorItem> items = this.items;
            for (BackupErrorItem item : items) {
                if (item.isChecked()) {
                    medias.add(item.media);
                }
            }
            return medias;
        }

        public int getSelectedCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14372, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14372, new Class[0], Integer.TYPE)).intValue();
            }
            if (CollectionUtils.isEmpty(items)) {
                return 0;
            }
            int count = 0;
            for (BackupErrorItem item : items) {
                if (item.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        public void setSelectMode(boolean selectMode, long id) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selectMode ? (byte) 1 : (byte) 0), new Long(id)}, this, changeQuickRedirect, false, 14373, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selectMode ? (byte) 1 : (byte) 0), new Long(id)}, this, changeQuickRedirect, false, 14373, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // The flag is set first, then the selection is cleared, then each item gets the mode,
            // then everything is redrawn.
            this.selectMode = selectMode;
            clearSelectionExcept(id);
            applySelectMode();
            notifyDataSetChanged();
        }

        private void clearSelectionExcept(long id) {
            if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 14374, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 14374, new Class[]{Long.TYPE}, Void.TYPE);
            } else if (items != null) {
                List<BackupErrorItem> items = this.items;
                for (BackupErrorItem item : items) {
                    // The row matching id keeps whatever checked state it had; it is not set to
                    // checked here.
                    if (item.getId() != id) {
                        item.setChecked(false);
                    }
                }
            }
        }

        private void applySelectMode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14375, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14375, new Class[0], Void.TYPE);
                return;
            }
            // Needs items set by setData first.
            List<BackupErrorItem> items = this.items;
            for (BackupErrorItem item : items) {
                item.setSelectMode(selectMode);
            }
        }

        public void selectAll() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14376, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14376, new Class[0], Void.TYPE);
                return;
            }
            List<BackupErrorItem> items = this.items;
            for (BackupErrorItem item : items) {
                item.setChecked(true);
            }
            // With the action mode open, updateSelectTitle now switches the menu item to
            // deselect-all, since every row is checked.
            notifyDataSetChanged();
            updateSelectTitle(false);
        }

        public void deselectAll() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14377, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14377, new Class[0], Void.TYPE);
                return;
            }
            List<BackupErrorItem> items = this.items;
            for (BackupErrorItem item : items) {
                item.setChecked(false);
            }
            notifyDataSetChanged();
            updateSelectTitle(false);
        }

        public void removeMediaItems(List<Media> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 14378, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 14378, new Class[]{List.class}, Void.TYPE);
                return;
            } else if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(allMedia) && items != null) {
                this.allMedia.removeAll(list);
                List<BackupErrorItem> newList = new ArrayList<>();
                for (BackupErrorItem item : items) {
                    // Rows are kept or dropped by whether the list contains their media, the same
                    // Media equality that removeAll uses on allMedia.
                    if (!list.contains(item.getMedia())) {
                        newList.add(item);
                    }
                }
                // Replaces the list instead of editing it, then recomputes hasLargeFile from the
                // remaining media, shows or hides the guide bar and redraws.
                items = newList;
                updateHasLargeFile();
                updateGuideBar();
                notifyDataSetChanged();
            }
        }

        private void updateHasLargeFile() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14379, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14379, new Class[0], Void.TYPE);
                return;
            }
            // Unlike setData, this checks each media's backupState rather than the entry's error
            // type, both against 4, with the same size limit. It stops at the first match.
            boolean isNeedAdd = false;
            List<Media> list = this.allMedia;
            for (Media media : list) {
                MediaItem2 mediaItem2 = (MediaItem2) media;
                if (mediaItem2.backupState == 4 && mediaItem2.fileSize < AccountManager.getAppModel().getConfigLong(AppModel.ConfigKeys.MaxFileSizeLimit)) {
                    isNeedAdd = true;
                    break;
                }
            }
            hasLargeFile = isNeedAdd;
        }

        public void setData(List<BackupEntry> datas) {
            if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 14380, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 14380, new Class[]{List.class}, Void.TYPE);
                return;
            }
            Logger2.debug("backup_debug", "======================================");
            allMedia.clear();
            hasLargeFile = false;
            List<BackupErrorItem> newItems = new ArrayList<>();
            // In select mode the checked entry ids are saved first, so a refresh keeps the same
            // entries checked in the rebuilt rows.
            List<Long> selectedIds = new ArrayList<>();
            int index;
            if (selectMode) {
                for (index = 0; index < items.size(); index++) {
                    BackupErrorItem item = items.get(index);
                    if (item.isChecked()) {
                        selectedIds.add(item.entry.id);
                    }
                }
            }
            for (index = 0; index < datas.size(); index++) {
                BackupEntry entry = datas.get(index);
                MediaItem2 media = AccountManager.mediaSource().getByLocalId(entry.id);
                // An entry whose local media is missing or deleted gets no row, and its error is
                // removed through BackupManager2.removeError.
                if (media == null || media.isDeleted()) {
                    BackupManager2.getInstance().removeError(entry.id);
                } else {
                    allMedia.add(media);
                    if (entry.errorType == 4 && media.fileSize < AccountManager.getAppModel().getConfigLong(AppModel.ConfigKeys.MaxFileSizeLimit)) {
                        hasLargeFile = true;
                    }
                    // index is the position in datas, so dropped entries leave gaps. With entries
                    // A, B and C where B is deleted, the rows get 0 and 2.
                    BackupErrorItem item2 = new BackupErrorItem(index, entry.errorType, media, activity, entry);
                    newItems.add(item2);
                    if (selectMode && !ListUtils.isEmpty(selectedIds) && selectedIds.contains(entry.id)) {
                        item2.setChecked(true);
                        Logger2.debug("backup_debug", index + ": checked");
                    }
                }
            }
            // No notify happens here; setBackupErrors calls notifyDataSetChanged after this
            // returns. applySelectMode gives the new rows the current mode before updateGuideBar
            // runs.
            items = newItems;
            applySelectMode();
            updateGuideBar();
        }

        public List<Media> getAllMedia() {
            return this.allMedia;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBackupErrorViewHolder(parent, viewType);
        }

        public BackupErrorViewHolderBase createBackupErrorViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14381, new Class[]{ViewGroup.class, Integer.TYPE}, BackupErrorViewHolderBase.class)) {
                return (BackupErrorViewHolderBase) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14381, new Class[]{ViewGroup.class, Integer.TYPE}, BackupErrorViewHolderBase.class);
            }
            // viewType is ignored, so every error type gets the same layout and holder.
            return new BackupErrorViewHolder(parent, R.layout.backup_failed_item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BackupErrorViewHolderBase) holder, position);
        }

        public void bindViewHolder(BackupErrorViewHolderBase holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14382, new Class[]{BackupErrorViewHolderBase.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14382, new Class[]{BackupErrorViewHolderBase.class, Integer.TYPE}, Void.TYPE);
            } else {
                holder.bindData(items.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the row's error type, even though createBackupErrorViewHolder
            // builds the same holder for each type.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14383, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14383, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : items.get(position).getErrorType();
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14384, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14384, new Class[0], Integer.TYPE)).intValue();
            }
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14385, new Class[]{Integer.TYPE}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14385, new Class[]{Integer.TYPE}, Long.TYPE)).longValue() : items.get(position).getId();
        }

        public int indexOfMedia(Media media) {
            if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 14386, new Class[]{Media.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 14386, new Class[]{Media.class}, Integer.TYPE)).intValue();
            }
            int i = 0;
            for (Media mediaItem : this.allMedia) {
                // Matches by key rather than by identity, returning the first matching position or
                // -1.
                if (mediaItem.getKey().equals(media.getKey())) {
                    return i;
                }
                i++;
            }
            return -1;
        }
    }

    public abstract class BackupErrorViewHolderBase extends BaseViewHolder {

        public BackupErrorViewHolderBase(ViewGroup parent, int resId) {
            super(parent, resId);
        }

        /**
         * Each subclass renders one BackupErrorItem; the adapter casts every holder to this type
         * before binding.
         */
        abstract void bindData(BackupErrorItem errorItem);
    }

    public class BackupErrorViewHolder extends BackupErrorViewHolderBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These fields are filled in the constructor by ButterKnife.bind, through
         * BackupFailedDetailScreen$BackupErrorViewHolder_ViewBinding.
         */
        @BindView(R.id.iv_image) ImageView image;
        @BindView(R.id.ll_right_btns) View rightBtns;
        @BindView(R.id.select_status) ImageView selectStatus;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.file_size) TextView fileSize;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.error_code) TextView errorCode;

        @Override
        void bindData(BackupErrorItem backupErrorItem) {
            if (PatchProxy.isSupport(new Object[]{backupErrorItem}, this, changeQuickRedirect, false, 14390, new Class[]{BackupErrorItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{backupErrorItem}, this, changeQuickRedirect, false, 14390, new Class[]{BackupErrorItem.class}, Void.TYPE);
            } else if (backupErrorItem != null && backupErrorItem.getMedia() != null) {
                MediaItem2 media = (MediaItem2) backupErrorItem.media;
                mediaLoader.load(media, image);
                // The title is set only when the media has a path, and then shows just the file
                // name.
                if (!TextUtils.isEmpty(media.path)) {
                    File file = new File(media.path);
                    title.setText(file.getName());
                }
                description.setText(backupErrorItem.getDescription());
                // -1 means no code, so the field is blanked and a recycled row shows no leftover
                // code.
                if (backupErrorItem.getErrorCode() != -1) {
                    errorCode.setText("错误码:" + String.valueOf(backupErrorItem.getErrorCode()));
                } else {
                    errorCode.setText("");
                }
                fileSize.setText(SizeFormatter.format(media.fileSize));
                // showSelectStatus runs before updateSelectStatus, because updateSelectStatus only
                // acts on a visible checkmark.
                if (backupErrorItem.isSelectMode()) {
                    showSelectStatus();
                    updateSelectStatus(backupErrorItem);
                } else {
                    hideSelectStatus();
                }
                // Listeners are replaced on every bind so they hold the item now at this position.
                itemView.setOnClickListener(new ItemClickListener(this, backupErrorItem));
                itemView.setOnLongClickListener(new ItemLongClickListener(this, backupErrorItem));
            }
        }

        public BackupErrorViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            ButterKnife.bind(this, itemView);
        }

        public void showSelectStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14387, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14387, new Class[0], Void.TYPE);
            } else if (selectStatus.getVisibility() != View.VISIBLE) {
                selectStatus.setVisibility(View.VISIBLE);
                AlphaAnimHelper.translateX(this.fileSize, (float) selectStatus.getWidth(), 0);
                AlphaAnimHelper.translateX(selectStatus, (float) selectStatus.getWidth(), 0);
            }
        }

        public void hideSelectStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14388, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14388, new Class[0], Void.TYPE);
            } else if (selectStatus.getVisibility() != View.INVISIBLE) {
                AlphaAnimHelper.translateX(fileSize, 0, (float) selectStatus.getWidth());
                AlphaAnimHelper.translateX(selectStatus, 0, (float) selectStatus.getWidth()).addListener(new AnimationEndListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 14393, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 14393, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            BackupErrorViewHolder.this.selectStatus.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                // When the checkmark is already hidden, as after the screen's own
                // hideSelectStatus, the file size moves to a 52dp offset at once without
                // animation.
                fileSize.setTranslationX((float) DensityUtils.dp2px(itemView.getContext(), 52.0f));
            }
        }

        public void updateSelectStatus(BackupErrorItem errorItem) {
            if (PatchProxy.isSupport(new Object[]{errorItem}, this, changeQuickRedirect, false, 14389, new Class[]{BackupErrorItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorItem}, this, changeQuickRedirect, false, 14389, new Class[]{BackupErrorItem.class}, Void.TYPE);
            } else if (selectStatus.getVisibility() == View.VISIBLE) {
                if (errorItem.isChecked()) {
                    selectStatus.setSelected(true);
                } else {
                    selectStatus.setSelected(false);
                }
            }
        }

        final void onItemClick(BackupErrorItem errorItem, View v) {
            // In select mode a tap toggles the checkmark view and copies its state to the item.
            // updateSelectTitle(true) then exits select mode if nothing is left checked.
            if (errorItem.isSelectMode()) {
                selectStatus.setSelected(!selectStatus.isSelected());
                errorItem.setChecked(selectStatus.isSelected());
                updateSelectTitle(true);
                return;
            }
            // Outside select mode a tap is only published, together with allMedia and the tapped
            // media.
            clickMediaSubject.onNext(Pair.create(adapter.getAllMedia(), errorItem.media));
        }

        final boolean onItemLongClick(BackupErrorItem errorItem, View v) {
            // A long press in select mode is consumed and ignored. Otherwise the row is checked
            // before startActionMode, so clearSelectionExcept leaves it as the only checked row,
            // and the title is refreshed once more after the mode starts.
            if (!errorItem.isSelectMode()) {
                errorItem.setChecked(true);
                startActionMode(errorItem.getId());
                updateSelectTitle(false);
            }
            return true;
        }
    }
}
