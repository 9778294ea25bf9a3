/*
 * Builds and drives a bottom action bar whose contents come from a static table of action ids for
 * each bar type. Construction inflates the bar layout, binds its views, fills a shared Menu from
 * the media actions menu resource and then lets updateBar pick one of two layouts. The first is a
 * DefaultBottomBar with an optional overflow popup, used when the table holds all four of
 * add-or-new-stream, backup, share and delete; the second is a vertical list of text rows built
 * from the filtered menu items. Clicks from either layout go to the listener set through
 * setOnBottomBarClickListener, and show and hide toggle the bar together with a promotion line.
 * Most methods first ask PatchProxy whether changeQuickRedirect handles the call and, if so, hand
 * it over instead of running their own body.
 */
package lorriren.presentation.widget.bottombar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import androidx.appcompat.widget.PopupMenu;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionMenu;
import lorriren.ServiceLocator2;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.R;
import lorriren.presentation.module.proxy.PresentationProxy;

import java.util.ArrayList;
import java.util.List;

public class EpBottomBar extends BottomBar {

    /**
     * Shared by all instances and passed to every PatchProxy guard in this class; when a guard
     * reports support, the method's own body is skipped and any result comes from the dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Action ids offered by the PHOTOS bar type. In this class only whether an id maps to a
     * nonzero value is read, because SparseIntArray.get returns 0 for a missing key, so rows and
     * overflow items follow the inflated menu's order rather than these numbers. The maps are
     * static and mutable, so a change made through one bar is seen by every bar.
     */
    public static final SparseIntArray photosActionOrder = new SparseIntArray();

    static {
        photosActionOrder.put(R.id.action_share, 1);
        photosActionOrder.put(R.id.action_delete, 2);
        photosActionOrder.put(R.id.action_add_or_new_stream, 3);
        photosActionOrder.put(R.id.action_download_media, 4);
        photosActionOrder.put(R.id.action_backup, 5);
        photosActionOrder.put(R.id.action_no_backup, 6);
        photosActionOrder.put(R.id.action_encrypt, 7);
    }

    /**
     * ALBUM holds all four default-bar ids, so it gets the DefaultBottomBar, with remove,
     * download, slideshow, encrypt and no-backup as overflow candidates.
     */
    public static final SparseIntArray albumActionOrder = new SparseIntArray();

    static {
        albumActionOrder.put(R.id.action_delete, 1);
        albumActionOrder.put(R.id.action_add_or_new_stream, 2);
        albumActionOrder.put(R.id.action_share, 3);
        albumActionOrder.put(R.id.action_download_media, 4);
        albumActionOrder.put(R.id.action_remove, 5);
        albumActionOrder.put(R.id.action_backup, 6);
        albumActionOrder.put(R.id.action_no_backup, 7);
        albumActionOrder.put(R.id.action_slideshow, 8);
        albumActionOrder.put(R.id.action_encrypt, 9);
    }

    /**
     * Same id set as ALBUM; since values act only as presence flags here, the repeated 7 does not
     * change which items appear.
     */
    public static final SparseIntArray personAlbumActionOrder = new SparseIntArray();

    static {
        personAlbumActionOrder.put(R.id.action_delete, 1);
        personAlbumActionOrder.put(R.id.action_add_or_new_stream, 2);
        personAlbumActionOrder.put(R.id.action_share, 3);
        personAlbumActionOrder.put(R.id.action_download_media, 4);
        personAlbumActionOrder.put(R.id.action_remove, 5);
        personAlbumActionOrder.put(R.id.action_backup, 6);
        personAlbumActionOrder.put(R.id.action_no_backup, 7);
        personAlbumActionOrder.put(R.id.action_slideshow, 7);
        personAlbumActionOrder.put(R.id.action_encrypt, 8);
    }

    /**
     * All values are 1, which is enough because only nonzero matters; action_more matches none of
     * the filter branches, so it reaches the overflow whenever the menu resource contains it.
     */
    public static final SparseIntArray localMediaActionOrder = new SparseIntArray();

    static {
        localMediaActionOrder.put(R.id.action_delete, 1);
        localMediaActionOrder.put(R.id.action_add_or_new_stream, 1);
        localMediaActionOrder.put(R.id.action_share, 1);
        localMediaActionOrder.put(R.id.action_more, 1);
        localMediaActionOrder.put(R.id.action_backup, 1);
        localMediaActionOrder.put(R.id.action_no_backup, 1);
    }

    /**
     * None of the four default ids are present, so STREAM_MEDIA is shown as the text-row list.
     */
    public static final SparseIntArray streamMediaActionOrder = new SparseIntArray();

    static {
        streamMediaActionOrder.put(R.id.action_add, 1);
        streamMediaActionOrder.put(R.id.action_share_album, 2);
        streamMediaActionOrder.put(R.id.action_remove_media_from_stream, 3);
        streamMediaActionOrder.put(R.id.action_download, 4);
        streamMediaActionOrder.put(R.id.action_save_to_lib, 5);
    }

    /**
     * Lacking add-or-new-stream and backup, SECRET_MEDIA also falls to the text-row list.
     */
    public static final SparseIntArray secretMediaActionOrder = new SparseIntArray();

    static {
        secretMediaActionOrder.put(R.id.action_delete, 1);
        secretMediaActionOrder.put(R.id.action_share, 2);
        secretMediaActionOrder.put(R.id.action_decrypt, 3);
        secretMediaActionOrder.put(R.id.action_move_to, 5);
    }

    /**
     * Also returned by getActionOrder for any bar type its switch does not name; it holds all four
     * default ids.
     */
    public static final SparseIntArray guestPhotosActionOrder = new SparseIntArray();

    static {
        guestPhotosActionOrder.put(R.id.action_delete, 1);
        guestPhotosActionOrder.put(R.id.action_add_or_new_stream, 2);
        guestPhotosActionOrder.put(R.id.action_share, 3);
        guestPhotosActionOrder.put(R.id.action_encrypt, 4);
        guestPhotosActionOrder.put(R.id.action_backup, 5);
    }

    /**
     * Holds all four default ids, so GUEST_ALBUM uses the DefaultBottomBar.
     */
    public static final SparseIntArray guestAlbumActionOrder = new SparseIntArray();

    static {
        guestAlbumActionOrder.put(R.id.action_delete, 1);
        guestAlbumActionOrder.put(R.id.action_add_or_new_stream, 2);
        guestAlbumActionOrder.put(R.id.action_share, 3);
        guestAlbumActionOrder.put(R.id.action_remove, 4);
        guestAlbumActionOrder.put(R.id.action_slideshow, 5);
        guestAlbumActionOrder.put(R.id.action_encrypt, 6);
        guestAlbumActionOrder.put(R.id.action_backup, 7);
    }

    /**
     * This table and the four below each lack at least one default id, so their bar types always
     * render as text rows.
     */
    public static final SparseIntArray recyclerMediaActionOrder = new SparseIntArray();

    static {
        recyclerMediaActionOrder.put(R.id.action_recover, 1);
        recyclerMediaActionOrder.put(R.id.action_delete_permanently, 2);
    }

    public static final SparseIntArray consistencyMediaActionOrder = new SparseIntArray();

    static {
        consistencyMediaActionOrder.put(R.id.action_backup, 1);
        consistencyMediaActionOrder.put(R.id.action_delete_permanently, 2);
    }

    public static final SparseIntArray backupErrorActionOrder = new SparseIntArray();

    static {
        backupErrorActionOrder.put(R.id.action_backup, 1);
        backupErrorActionOrder.put(R.id.action_cancel_backup, 2);
    }

    /**
     * With only delete present, BACKUP_DONE yields at most one row.
     */
    public static final SparseIntArray backupDoneActionOrder = new SparseIntArray();

    static {
        backupDoneActionOrder.put(R.id.action_delete, 1);
    }

    public static final SparseIntArray notBackupActionOrder = new SparseIntArray();

    static {
        notBackupActionOrder.put(R.id.action_backup, 1);
        notBackupActionOrder.put(R.id.action_delete_from_no_backup, 2);
    }

    /**
     * Container for the text-row layout; updateBar gives its rows the menu item ids, and
     * updateActionVisibility looks them up by those ids.
     */
    @BindView(R.id.inner_share_layout)
    LinearLayout innerLayout;

    /**
     * Icon bar used when the table has every default id; it is also the popup anchor, the source
     * of the touchable region and the target of postOnBar.
     */
    @BindView(R.id.bottom_default)
    DefaultBottomBar defaultBottomBar;

    /**
     * Stored as soon as it is set, but it reaches defaultBottomBar only on the next updateBar;
     * text rows and the overflow popup read it when they are clicked or shown.
     */
    private ActionMenu.ActionPopupMenuListener bottomBarClickListener;
    /**
     * Holds the items inflated from R.menu.media_actions; created empty in initView, filled once
     * by updateBar and then filtered against each table.
     */
    private Menu menu;

    /**
     * Promotion line and its divider, left visible only when PresentationProxy reports that it
     * filled them.
     */
    @BindView(R.id.promotion_bar)
    TextView promotionText;
    @BindView(R.id.promotion_bar_divider)
    View promotionDivider;

    /**
     * initView reads activity and barType, so it runs after the super constructor; the click
     * listener is still null at this point.
     */
    public EpBottomBar(Activity activity, BottomBarType type) {
        super(activity, type);
        initView();
    }

    /**
     * Delegates to BottomBar unless a redirect handles the call; initView passes the inflated bar
     * with full-width, bottom-gravity params.
     */
    @Override
    public void addBarView(View view, ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 6733, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 6733, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        super.addBarView(view, layoutParams);
    }

    /**
     * Rebuilds the bar for the current barType. Call it after changing the enable flags or the
     * listener, because updateBar captures the overflow list and hands the listener to the default
     * bar only when it runs.
     */
    @Override
    public void updateMenus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], Void.TYPE);
        } else {
            SparseIntArray actionOrder = getActionOrder(this.barType);
            updateBar(actionOrder);
        }
    }

    /**
     * Also runs the promotion lookup, which may leave the promotion line visible.
     */
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6735, new Class[0], Void.TYPE);
            return;
        }
        getBarView().setVisibility(View.VISIBLE);
        updatePromotion(View.VISIBLE);
    }

    /**
     * Hides the promotion line along with the bar without asking the proxy.
     */
    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6736, new Class[0], Void.TYPE);
            return;
        }
        getBarView().setVisibility(View.GONE);
        updatePromotion(View.GONE);
    }

    @Override
    public void setOnBottomBarClickListener(ActionMenu.ActionPopupMenuListener listener) {
        bottomBarClickListener = listener;
    }

    /**
     * Looks up each id of actionOrder among the text rows and hides or shows the match through
     * hideView or showView. Keys are visited in the SparseIntArray's ascending id order, and the
     * method returns at the first id with no matching row, so the ids after it keep their current
     * state.
     */
    @Override
    public void updateActionVisibility(final boolean show, SparseIntArray actionOrder) {

        if (PatchProxy.isSupport(new Object[]{new Byte(show?(byte)1:(byte)0), actionOrder}, this, changeQuickRedirect, false, 6737, new Class[]{Boolean.TYPE, SparseIntArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show?(byte)1:(byte)0), actionOrder}, this, changeQuickRedirect, false, 6737, new Class[]{Boolean.TYPE, SparseIntArray.class}, Void.TYPE);
            return;
        }

        if (innerLayout != null) {
            for (int i = 0; i < actionOrder.size(); i++) {
                View child = innerLayout.findViewById(actionOrder.keyAt(i));
                if (child == null) {
                    return;
                }
                if (!show) {
                    hideView(child);
                } else {
                    showView(child);
                }
            }
        }
    }

    /**
     * The order of steps matters: the Menu must exist and ButterKnife must have bound innerLayout
     * and defaultBottomBar before updateBar, which inflates into the menu and touches both views;
     * only then is the view attached.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6738, new Class[0], Void.TYPE);
            return;
        }

        // A Menu from an earlier call is kept; the PopupMenu is never shown here and serves only
        // to obtain an empty Menu.
        if (menu == null) {
            PopupMenu popupMenu = new PopupMenu(activity, null);
            menu = popupMenu.getMenu();
        }

        View barView = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_bar, null);
        // Fills the bound fields through EpBottomBar_ViewBinding, which throws if any of the four
        // ids is missing from the layout.
        ButterKnife.bind(this, barView);

        SparseIntArray actionOrderMap = getActionOrder(this.barType);

        updateBar(actionOrderMap);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        addBarView(barView, layoutParams);

    }

    /**
     * Example: SECRET_MEDIA has delete and share but no add-or-new-stream, so the first test fails
     * and the method returns false.
     */
    private boolean shouldUseDefaultBar(SparseIntArray actionOrderMap) {
        if (PatchProxy.isSupport(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6739, new Class[]{SparseIntArray.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6739, new Class[]{SparseIntArray.class}, Boolean.TYPE);
        }

        // all IDs are necessary for default bar
        return actionOrderMap.get(R.id.action_add_or_new_stream) != 0
                && actionOrderMap.get(R.id.action_backup) != 0
                && actionOrderMap.get(R.id.action_share) != 0
                && actionOrderMap.get(R.id.action_delete) != 0;
    }

    /**
     * Returns the shared static table itself, not a copy, and falls back to guestPhotosActionOrder
     * for types the switch does not name; a null barType throws NullPointerException in the
     * switch.
     */
    private SparseIntArray getActionOrder(BottomBarType barType) {
        if (PatchProxy.isSupport(new Object[]{barType}, this, changeQuickRedirect, false, 6740, new Class[]{BottomBarType.class}, SparseIntArray.class)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[]{barType}, this, changeQuickRedirect, false, 6740, new Class[]{BottomBarType.class}, SparseIntArray.class);
        }

        SparseIntArray actionOrderMap;
        switch (barType) {
            case PHOTOS:
                actionOrderMap = photosActionOrder;
                break;
            case ALBUM:
                actionOrderMap = albumActionOrder;
                break;
            case PERSON_ALBUM:
                actionOrderMap = personAlbumActionOrder;
                break;
            case LOCAL_MEDIA:
                actionOrderMap = localMediaActionOrder;
                break;
            case STREAM_MEDIA:
                actionOrderMap = streamMediaActionOrder;
                break;
            case SECRET_MEDIA:
                actionOrderMap = secretMediaActionOrder;
                break;
            case RECYCLER_MEDIA:
                actionOrderMap = recyclerMediaActionOrder;
                break;
            case CONSISTENCY_MEDIA:
                actionOrderMap = consistencyMediaActionOrder;
                break;
            case BACKUP_ERROR:
                actionOrderMap = backupErrorActionOrder;
                break;
            case GUEST_ALBUM:
                actionOrderMap = guestAlbumActionOrder;
                break;
            case GUEST_PHOTOS:
                actionOrderMap = guestPhotosActionOrder;
                break;
            case BACKUP_DONE:
                actionOrderMap = backupDoneActionOrder;
                break;
            case NOT_BACKUP:
                actionOrderMap = notBackupActionOrder;
                break;
            default:
                actionOrderMap = guestPhotosActionOrder;
        }
        return actionOrderMap;
    }

    /**
     * Collects overflow candidates: items that are in both the menu and the table, in menu order,
     * minus the four ids the default bar shows itself. It also drops encrypt, slideshow and
     * no-backup when their flags are off, while download is kept whatever downloadEnabled says.
     */
    private List<MenuItem> getMoreMenuItems(SparseIntArray actionOrderMap) {

        if (PatchProxy.isSupport(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6741, new Class[]{SparseIntArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6741, new Class[]{SparseIntArray.class}, List.class);
        }

        List<MenuItem> datas = new ArrayList<>();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (actionOrderMap.get(menuItem.getItemId()) == 0) {
                continue;
            }

            //以下4条属性在底部bar上,不需要显示在更多菜单
            if (menuItem.getItemId() == R.id.action_add_or_new_stream) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_backup) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_share) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_delete) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_remove && !canRemove && !(isMine && !isGuest)) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_encrypt && !encryptEnabled
                    || menuItem.getItemId() == R.id.action_slideshow && !slideshowEnabled) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_backup && !backupEnabled) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_no_backup && !noBackupEnabled) {
                continue;
            }
            datas.add(menuItem);
        }

        return datas;
    }

    /**
     * Collects row candidates in menu order. Remove is dropped whenever canRemove is false, with
     * no owner exception; encrypt, slideshow, backup, no-backup and download are dropped when
     * their flags are off. Example: BACKUP_ERROR with backupEnabled false leaves only
     * cancel-backup, if the menu has it.
     */
    private List<MenuItem> getInnerMenuItems(SparseIntArray actionOrderMap) {
        if (PatchProxy.isSupport(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6742, new Class[]{SparseIntArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6742, new Class[]{SparseIntArray.class}, List.class);
        }

        List<MenuItem> datas = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (actionOrderMap.get(menuItem.getItemId()) == 0) {
                continue;
            }

            if (menuItem.getItemId() == R.id.action_remove && !canRemove) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_encrypt && !encryptEnabled
                    || menuItem.getItemId() == R.id.action_slideshow && !slideshowEnabled) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_backup && !backupEnabled) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_no_backup && !noBackupEnabled) {
                continue;
            } else if (menuItem.getItemId() == R.id.action_download_media && !downloadEnabled) {
                continue;
            }
            datas.add(menuItem);
        }

        return datas;
    }

    /**
     * Picks the layout with shouldUseDefaultBar, fills it from the shared menu and sets the other
     * layout GONE, so only one is visible; initView and updateMenus both call it.
     */
    private void updateBar(final SparseIntArray actionOrderMap) {

        if (PatchProxy.isSupport(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6743, new Class[]{SparseIntArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionOrderMap}, this, changeQuickRedirect, false, 6743, new Class[]{SparseIntArray.class}, Void.TYPE);
            return;
        }

        // Inflates only into an empty menu, so later calls reuse the same items instead of
        // appending duplicates.
        if (menu.size() <= 0) {
            MenuInflater menuInflater = new MenuInflater(activity);
            menuInflater.inflate(R.menu.media_actions, menu);
        }

        if (shouldUseDefaultBar(actionOrderMap)) {
            innerLayout.setVisibility(View.GONE);
            defaultBottomBar.setVisibility(View.VISIBLE);

            // The listener is null during construction, so the default bar receives one only on a
            // later call.
            if (bottomBarClickListener != null) {
                defaultBottomBar.setOnBottomBarClickListener(bottomBarClickListener);
            }
            defaultBottomBar.setMenus(menu);
            // Computed now and captured by the lambda, so the popup shows the list as of this call
            // even if the flags change later.
            List<MenuItem> moreMenuItems = getMoreMenuItems(actionOrderMap);

            if (CollectionUtils.isEmpty(moreMenuItems)) {
                defaultBottomBar.hideMoreIcon();
            } else {
                defaultBottomBar.showMoreIcon();
                defaultBottomBar.setOnMoreClickListener(() -> showMorePopup(moreMenuItems));
            }
            defaultBottomBar.setBackupEnabled(backupEnabled);

        } else {
            innerLayout.setVisibility(View.VISIBLE);
            // Clears rows from an earlier build before filtering, so an empty result leaves no
            // stale rows behind the hidden container.
            innerLayout.removeAllViews();
            innerLayout.setPadding(0, 0, 0, 0);
            defaultBottomBar.setVisibility(View.GONE);

            List<MenuItem> datas = getInnerMenuItems(actionOrderMap);

            if (CollectionUtils.isEmpty(datas)) {
                innerLayout.setVisibility(View.GONE);
                return;
            }
            innerLayout.setVisibility(View.VISIBLE);
            // Padding in dp converted to pixels: 24 left, 9.6 top, 0 right and 9.2 bottom.
            innerLayout.setPadding(DensityUtils.dpToPx(activity, 24), DensityUtils.dpToPx(activity, 9.6f), 0, DensityUtils.dpToPx(activity, 9.2f));

            for (int i = 0; i < datas.size(); i++) {
                MenuItem menuItem = datas.get(i);
                TextView textView = new TextView(activity);
                // Each row spans the full width and is 44dp tall.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 44f));
                textView.setLayoutParams(ll);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(activity.getResources().getColor(R.color.font_black));
                // setTextSize without a unit is in sp.
                textView.setTextSize(16.3f);
                textView.setText(menuItem.getTitle().toString());
                // Giving the row the menu item id is what lets updateActionVisibility find it with
                // findViewById.
                textView.setId(menuItem.getItemId());
                // The lambda reads bottomBarClickListener only when the row is clicked, so a
                // listener set after this build still receives row clicks.
                textView.setOnClickListener(v -> onInnerItemClick(textView, menuItem, v));
                innerLayout.addView(textView);
            }
        }
    }

    /**
     * Up to KITKAT the popup anchors on the more icon with offsets of 38.2dp and -40dp; later
     * versions anchor on the whole default bar at -8dp horizontally and bar height minus 8dp
     * vertically. For example, a 168px bar at 3x density gives 168 - 24 = 144px. The popup binds
     * the full menu with the filtered items, and the listener is attached after showWithOffset.
     */
    final void showMorePopup(List<MenuItem> items) {
        ActionMenu actionPopupMenu;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            actionPopupMenu = new ActionMenu(activity, defaultBottomBar.moreIcon);
            actionPopupMenu.bind(menu, items);
            actionPopupMenu.showWithOffset(DensityUtils.dpToPx(activity, 38.2f), -DensityUtils.dpToPx(activity, 40.0f));
        } else {
            actionPopupMenu = new ActionMenu(activity, defaultBottomBar);
            actionPopupMenu.bind(menu, items);
            actionPopupMenu.showWithOffset(DensityUtils.dpToPx(activity, -8f), defaultBottomBar.getHeight() - DensityUtils.dpToPx(activity, 8f));
        }

        if (bottomBarClickListener != null) {
            actionPopupMenu.setPopupMenuListener(bottomBarClickListener);
        }
    }

    /**
     * Forwards only while the row is clickable and a listener is set; v is the clicked row, the
     * same view as clickArea.
     */
    final void onInnerItemClick(TextView clickArea, MenuItem menuItem, View v) {
        if (clickArea.isClickable()) {
            if (bottomBarClickListener != null) {
                bottomBarClickListener.onMenuItemClick(menuItem);
            }
        }
    }

    /**
     * Asks PresentationProxy to fill the promotion views only when showing. If it returns false,
     * or when hiding, both views are set GONE; when it returns true their visibility is left as
     * that call set it. The method returns early once unbind has nulled the fields.
     */
    private void updatePromotion(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 6744, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 6744, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if(promotionText == null || promotionDivider == null) {
            return;
        }
        boolean success = false;
        if(visibility == View.VISIBLE) {
            success = ServiceLocator2.get(PresentationProxy.class).shareBarPromotionText(promotionText, promotionDivider);
        }
        if(!success) {
            promotionText.setVisibility(View.GONE);
            promotionDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Fills location and rect with the position of the default bar's backup icon; when that bar is
     * null, the arguments are left as passed.
     */
    @Override
    public void updateTouchableRegion(final int[] location, final Rect rect) {

        if (PatchProxy.isSupport(new Object[]{location, rect}, this, changeQuickRedirect, false, 6745, new Class[]{int[].class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, rect}, this, changeQuickRedirect, false, 6745, new Class[]{int[].class, Rect.class}, Void.TYPE);
            return;
        }

        if (defaultBottomBar != null) {
            defaultBottomBar.getBackupIconLocation(location, rect);
        }
    }

    /**
     * The runnable is dropped, not queued, when defaultBottomBar is null.
     */
    @Override
    public void postOnBar(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6746, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6746, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }

        if (defaultBottomBar != null) {
            defaultBottomBar.post(runnable);
        }
    }
}
