/*
 * Builds the row of action buttons for a bottom bar from a menu resource, choosing which actions
 * appear from one of several static id sets picked by the bar's type and guest flag.
 * refreshActions picks the set with selectActionMap and hands it to populateActions, which clears
 * innerLayout and adds buttons in the menu resource's order. When the chosen set has more than
 * four entries, only the first three matching items get their own buttons and the rest go into a
 * list dialog opened by a "more" button. Clicks reach the listener given to setActionListener, and
 * guest users who are not owners get no callback and no dialog. Each PatchProxy check at the top
 * of a method hands the call to a registered redirect instead of running the body.
 */
package lorriren.presentation.widget.bottombar;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionMenu;
import lorriren.WindowUtils;
import lorriren.presentation.R;

import java.util.ArrayList;
import java.util.List;

public class GioneeBottomBar extends BottomBar {

    /**
     * When this static redirect is set and PatchProxy reports support for a method's index, that
     * method's body is skipped and the call goes to the redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each map is used as a set of menu item ids: populateActions only tests whether a value is
     * zero, so the stored numbers never change button order, which follows the menu resource. An
     * id that is absent reads back as 0 and is skipped.
     */
    public static final SparseIntArray photoActions = new SparseIntArray();
    public static final SparseIntArray guestPhotoActions = new SparseIntArray();
    public static final SparseIntArray feedbackActions = new SparseIntArray();
    public static final SparseIntArray sharedPhotoActions = new SparseIntArray();
    public static final SparseIntArray albumActions = new SparseIntArray();
    public static final SparseIntArray personAlbumActions = new SparseIntArray();
    public static final SparseIntArray guestPersonAlbumActions = new SparseIntArray();
    public static final SparseIntArray localMediaActions = new SparseIntArray();
    public static final SparseIntArray streamMediaActions = new SparseIntArray();
    public static final SparseIntArray guestSharedPhotoActions = new SparseIntArray();
    public static final SparseIntArray guestAlbumActions = new SparseIntArray();
    public static final SparseIntArray recyclerMediaActions = new SparseIntArray();
    public static final SparseIntArray consistencyMediaActions = new SparseIntArray();
    public static final SparseIntArray secretSharedActions = new SparseIntArray();
    public static final SparseIntArray privacySpaceActions = new SparseIntArray();
    public static final SparseIntArray kidsActions = new SparseIntArray();
    static {
        photoActions.put(R.id.carema, 1);
        photoActions.put(R.id.search, 2);

        guestPhotoActions.put(R.id.carema, 1);

        feedbackActions.put(R.id.action_new_feedback, 1);

        sharedPhotoActions.put(R.id.action_share, 1);
        sharedPhotoActions.put(R.id.action_delete, 2);
        sharedPhotoActions.put(R.id.action_add_or_new_stream, 3);
        sharedPhotoActions.put(R.id.action_download_media, 4);
        sharedPhotoActions.put(R.id.action_backup, 5);
        sharedPhotoActions.put(R.id.action_encrypt, 6);

        albumActions.put(R.id.action_delete, 1);
        albumActions.put(R.id.action_add_or_new_stream, 2);
        albumActions.put(R.id.action_share, 3);
        albumActions.put(R.id.action_download_media, 4);
        albumActions.put(R.id.action_remove, 5);
        albumActions.put(R.id.action_backup, 6);
        albumActions.put(R.id.action_encrypt, 7);

        personAlbumActions.put(R.id.action_delete, 1);
        personAlbumActions.put(R.id.action_add_or_new_stream, 2);
        personAlbumActions.put(R.id.action_share, 3);
        personAlbumActions.put(R.id.action_download_media, 4);
        personAlbumActions.put(R.id.action_remove, 5);
        personAlbumActions.put(R.id.action_backup, 6);
        personAlbumActions.put(R.id.action_encrypt, 7);

        guestPersonAlbumActions.put(R.id.action_delete, 1);
        guestPersonAlbumActions.put(R.id.action_add_or_new_stream, 2);
        guestPersonAlbumActions.put(R.id.action_share, 3);
        guestPersonAlbumActions.put(R.id.action_remove, 4);
        guestPersonAlbumActions.put(R.id.action_encrypt, 5);

        localMediaActions.put(R.id.action_delete, 1);
        localMediaActions.put(R.id.action_add_or_new_stream, 1);
        localMediaActions.put(R.id.action_share, 1);
        localMediaActions.put(R.id.action_more, 1);
        localMediaActions.put(R.id.action_backup, 1);

        streamMediaActions.put(R.id.action_remove_media_from_stream, 1);
        streamMediaActions.put(R.id.action_add_or_new_stream, 1);
        streamMediaActions.put(R.id.action_share, 1);
        streamMediaActions.put(R.id.action_save_to_lib, 1);



        guestSharedPhotoActions.put(R.id.action_share, 1);
        guestSharedPhotoActions.put(R.id.action_delete, 2);
        guestSharedPhotoActions.put(R.id.action_add_or_new_stream, 3);
        guestSharedPhotoActions.put(R.id.action_encrypt, 4);

        guestAlbumActions.put(R.id.action_delete, 1);
        guestAlbumActions.put(R.id.action_add_or_new_stream, 1);
        guestAlbumActions.put(R.id.action_share, 1);
        guestAlbumActions.put(R.id.action_remove, 1);
        guestAlbumActions.put(R.id.action_encrypt, 1);

        recyclerMediaActions.put(R.id.action_recover, 1);
        recyclerMediaActions.put(R.id.action_delete_permanently, 1);

        consistencyMediaActions.put(R.id.action_backup, 1);
        consistencyMediaActions.put(R.id.action_delete_permanently, 1);

        secretSharedActions.put(R.id.action_delete, 1);
        secretSharedActions.put(R.id.action_decrypt, 1);

        privacySpaceActions.put(R.id.action_privacy_space,1);
        privacySpaceActions.put(R.id.action_add_to_privacy_space, 1);
        privacySpaceActions.put(R.id.action_privacy_camera, 1);

        kidsActions.put(R.id.action_delete, 1);
    }

    /**
     * Filled in by GioneeBottomBar_ViewBinding, and emptied and refilled on every populateActions
     * call.
     */
    @BindView(R.id.inner_layout)
    LinearLayout innerLayout;

    /**
     * Created and inflated once, then reused by later refreshes and by onDialogItemSelected, which
     * looks items up in it by id.
     */
    private Menu menu;

    private ActionMenu.ActionPopupMenuListener actionListener;



    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // If a redirect handles index 6750 the call goes there; otherwise the view is added
        // normally.
        if (PatchProxy.isSupport(new Object[]{child, params}, this, changeQuickRedirect, false, 6750, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, params}, this, changeQuickRedirect, false, 6750, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void refreshActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6751, new Class[0], Void.TYPE);
        } else {
            // Rebuilds every button from scratch, so call it again after changing the type, guest
            // or remove flags.
            populateActions(selectActionMap());
        }

    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], Void.TYPE);
        } else {
            // show and hide only toggle the container, and GONE also frees the space it took in
            // the layout.
            getContainerView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE);
        } else {
            getContainerView().setVisibility(View.GONE);
        }

    }

    @Override
    public void setActionListener(ActionMenu.ActionPopupMenuListener actionListener) {
        this.actionListener = actionListener;
    }

    private void populateActions(SparseIntArray actionMap) {
        if (PatchProxy.isSupport(new Object[]{actionMap}, this, changeQuickRedirect, false, 6755, new Class[]{SparseIntArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionMap}, this, changeQuickRedirect, false, 6755, new Class[]{SparseIntArray.class}, Void.TYPE);
            return;
        }


        // Without this, each refresh would append a second copy of every button.
        innerLayout.removeAllViews();

        if (menu == null) {
            // The PopupMenu is only a way to get an empty Menu instance, and it is never shown.
            menu = new PopupMenu(activity, innerLayout).getMenu();
        }
        // Inflating only into an empty menu keeps repeated refreshes from doubling the items.
        if (menu.size() <= 0) {
            new MenuInflater(activity).inflate(R.menu.media_actions, menu);
        }
        // i is shared with the overflow loop below, so wherever this loop stops is where the
        // overflow list starts.
        int i = 0;
        int lastAddedIndex = 0;
        int count = 0;
        for (; ; i++) {
            if (i >= menu.size()) {
                // all items fit; the overflow list resumes from the last added item
                i = lastAddedIndex;
                break;
            }
            MenuItem item = menu.getItem(i);

            if (actionMap.get(item.getItemId()) == 0) {
                continue;
            }

            // A remove action is dropped when canRemove is false, but it still counts in
            // actionMap.size() for the four-entry test.
            if (item.getItemId() == R.id.action_remove && !canRemove) {
                continue;
            }

            // Example with albumActions (7 entries): the first three matching items become
            // buttons; the fourth raises count to 4, breaks with i on that item, and so that item
            // leads the overflow list. A set with four or fewer entries, such as photoActions,
            // never breaks here.
            count++;
            if (count >= 4 && actionMap.size() > 4) {
                break;
            }

            String title = item.getTitle().toString();

            // A non-empty removeLabel replaces the menu title of the remove action, here and in
            // the overflow list.
            if (item.getItemId() == R.id.action_remove && !TextUtils.isEmpty(removeLabel)) {
                title = removeLabel;
            }

            TextView textView = new MenuItemView(activity, title, item.getIcon()).create();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // Every button gets the same fixed width from the dimension resource, overriding
            // WRAP_CONTENT.
            lp.width = (int) activity.getResources().getDimension(R.dimen.gionee_bottom_bar_item_width);
            innerLayout.addView(textView, lp);
            // The button's id is the menu item id, so views in the row can be matched back to menu
            // items.
            textView.setId(item.getItemId());
            textView.setOnClickListener(new MenuItemClickListener(this, item));
            lastAddedIndex = i;
        }
        // The test uses the size of the whole set, not the number of items that passed the
        // filters, so a "more" button can appear even when the skipped remove action leaves only
        // four to show.
        if (actionMap.size() > 4) {
            MenuItem item = menu.findItem(R.id.action_more);
            TextView textView = new MenuItemView(activity, item.getTitle().toString(), item.getIcon()).create();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.width = (int) activity.getResources().getDimension(R.dimen.gionee_bottom_bar_item_width);
            innerLayout.addView(textView, lp);
            textView.setId(R.id.action_more);

            List<CharSequence> labels = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            // Picks up from i, the first item that did not get its own button, and applies the
            // same filters plus the download and backup flags.
            for (; i < menu.size(); i++) {
                MenuItem item2 = menu.getItem(i);

                if (actionMap.get(item2.getItemId()) == 0) {
                    continue;
                }

                if (item2.getItemId() == R.id.action_remove && !canRemove) {
                    continue;
                }

                if (item2.getItemId() == R.id.action_download_media && isDownloadDisabled) {
                    continue;
                }

                if (item2.getItemId() == R.id.action_backup && isBackupDisabled) {
                    continue;
                }

                String itemTitle = item2.getTitle().toString();

                if (item2.getItemId() == R.id.action_remove && !TextUtils.isEmpty(removeLabel)) {
                    itemTitle = removeLabel;
                }

                labels.add(itemTitle);
                ids.add(item2.getItemId());
            }

            // labels and ids are filled in the same order, so position n in the dialog matches
            // ids.get(n).
            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .items(labels.toArray(new CharSequence[labels.size()]))
                    .a(toIdArray(ids))
                    .a(new DialogSelectionListener(this))
                    .c();

            // The dialog's window gets the shared window setup before it is ever shown.
            WindowUtils.setupWindow(dialog.getWindow());
            textView.setOnClickListener(new MoreActionsClickListener(this, dialog));
        }
        // Asks the parent to lay out again because the number of children in innerLayout has
        // changed.
        innerLayout.getParent().requestLayout();
    }


    final void onMenuItemClick(MenuItem item, View view) {

        // Passes the item on only when a listener is set and the user is either the owner or not a
        // guest.
        if (actionListener != null && (isOwner || !isGuest)) {
            actionListener.onActionSelected(item);
        }
    }

    /**
     * Skips the owner and guest check because the dialog only opens through onMoreActionsClicked,
     * which already applies it.
     */
    final void onDialogItemSelected(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
        if (actionListener != null) {
            // Finds the action through the clicked view's id; if no menu item has that id, nothing
            // happens.
            MenuItem item = menu.findItem(view.getId());
            if (item != null) {
                actionListener.onActionSelected(item);
            }

        }
    }

    final void onMoreActionsClicked(MaterialDialog dialog, View view) {
        // Guests who are not owners can tap "more" but the dialog stays closed.
        if (isOwner || !isGuest) {
            dialog.show();
        }
    }

    @Override
    public void updateTouchableRegion(int[] location, Rect rect) {

    }

    @Override
    public void postRunnable(Runnable runnable) {

    }

    @Override
    public void disableViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6756, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6756, new Class[]{View.class}, Void.TYPE);
            return;
        }


        // Walks the view tree depth-first, disabling every TextView, buttons from populateActions
        // included. Views that are neither a TextView nor a ViewGroup are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setEnabled(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableViews(viewGroup.getChildAt(i));
            }
        }

    }

    @Override
    public void enableViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6757, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6757, new Class[]{View.class}, Void.TYPE);
            return;
        }


        // Mirrors disableViews, re-enabling every TextView under the given view.
        if (view instanceof TextView) {
            ((TextView) view).setEnabled(true);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                enableViews(viewGroup.getChildAt(i));
            }
        }
    }


    private SparseIntArray selectActionMap() {
        SparseIntArray actionMap;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], SparseIntArray.class)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], SparseIntArray.class);
        }


        // type and isGuest decide the set. PHOTOS, GUEST_PHOTOS and SECRET_MEDIA switch on
        // isGuest, and the other cases ignore it.
        switch (type) {
            case PHOTOS:
                actionMap = isGuest ? sharedPhotoActions : photoActions;
                break;
            case GUEST_PHOTOS:
                actionMap = isGuest ? guestSharedPhotoActions : guestPhotoActions;
                break;
            case ALBUM:
                actionMap = albumActions;
                break;
            case PERSON_ALBUM:
                actionMap = personAlbumActions;
                break;
            case LOCAL_MEDIA:
                actionMap = localMediaActions;
                break;
            case STREAM_MEDIA:
                actionMap = streamMediaActions;
                break;
            case SECRET_MEDIA:
                actionMap = isGuest ? secretSharedActions : privacySpaceActions;
                break;
            case RECYCLER_MEDIA:
                actionMap = recyclerMediaActions;
                break;
            case CONSISTENCY_MEDIA:
                actionMap = consistencyMediaActions;
                break;
            case GUEST_ALBUM:
                actionMap = guestAlbumActions;
                break;
            case GUEST_PERSON_ALBUM:
                actionMap = guestPersonAlbumActions;
                break;
            case GIONEE_KIDS:
                actionMap = kidsActions;
                break;
            case FEEDBACK:
                actionMap = feedbackActions;
                break;
            default:
                // Any type not listed above falls back to the guest shared photo set.
                actionMap = guestSharedPhotoActions;
        }
        return actionMap;
    }


    protected GioneeBottomBar() {
        // Passes null for both superclass constructor arguments.
        super(null, null);
    }
}
