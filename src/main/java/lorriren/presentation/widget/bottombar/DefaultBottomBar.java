/*
 * Builds a bottom action bar from its own layout and turns taps on its icons into menu item
 * clicks. The constructor inflates the layout into this view, and onFinishInflate looks up the
 * icon views and gives them one shared click listener. That listener maps the tapped view to an
 * item in the Menu from setMenus and passes it to the ActionPopupMenuListener; the more icon calls
 * OnMoreClickListener instead. No tap has any effect until both the menu and the menu listener are
 * set. setBackupEnabled dims the backup icon and makes taps on it do nothing.
 */
package lorriren.presentation.widget.bottombar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionMenu;
import lorriren.presentation.R;

public class DefaultBottomBar extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ActionMenu.ActionPopupMenuListener bottomBarClickListener;
    private DefaultBottomBar.OnMoreClickListener moreClickListener;
    private TextView addToMediaText;
    private View addToMediaIcon;
    private ImageView backupIcon;
    private View shareIcon;
    private View deleteIcon;
    public View moreIcon;
    private Menu menu;

    public DefaultBottomBar(Context context) {
        this(context, null);
    }

    public DefaultBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DefaultBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root, so the layout's views become children of the bar.
        inflate(context, R.layout.layout_default_bottom_bar, this);
    }

    public void setOnBottomBarClickListener(ActionMenu.ActionPopupMenuListener bottomBarClickListener) {
        this.bottomBarClickListener = bottomBarClickListener;
    }

    public void setOnMoreClickListener(DefaultBottomBar.OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setMenus(Menu menu) {
        this.menu = menu;
    }

    public void setBackupEnabled(boolean v) {
        if (PatchProxy.isSupport(new Object[]{new Byte(v ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6727, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(v ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6727, new Class[]{boolean.class}, void.class);
        } else {
            // Does nothing until onFinishInflate has looked the icon up.
            if (backupIcon != null) {
                // When disabled, the icon is drawn at 40% opacity, and the shared click listener
                // also ignores it while it is not clickable.
                backupIcon.setAlpha(v ? 1f : 0.4f);
                backupIcon.setClickable(v);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6728, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6728, new Class[0], void.class);
        } else {
            super.onFinishInflate();
            addToMediaText = (TextView)this.findViewById(R.id.tv_addToMedia);
            addToMediaIcon = this.findViewById(R.id.iv_addToMedia);
            // Appends an ellipsis to the text of the string resource.
            addToMediaText.setText(this.getContext().getResources().getString(R.string.safe_section_moveMedia_title) + "...");
            backupIcon = (ImageView)this.findViewById(R.id.iv_bottom_backup);
            shareIcon = this.findViewById(R.id.iv_bottom_share);
            deleteIcon = this.findViewById(R.id.iv_bottom_delete);
            moreIcon = this.findViewById(R.id.iv_bottom_more);
            // One listener serves all six views and tells them apart by identity, so every field
            // above must be assigned before a tap can be mapped.
            OnClickListener clickListener = new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6732, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6732, new Class[]{View.class}, void.class);
                    } else if (bottomBarClickListener != null && menu != null) {
                        // Covers the disabled state from setBackupEnabled: even a programmatic
                        // click on a non-clickable backup icon produces no menu click.
                        if (v == backupIcon && !v.isClickable()) {
                            ;
                        } else if (v == moreIcon) {
                            if (moreClickListener != null) {
                                moreClickListener.onMoreClick();
                            }
                        } else {
                            MenuItem item = null;
                            // Both the add-to-media icon and its text map to
                            // action_add_or_new_stream; the backup, share and delete icons each
                            // map to their own action id.
                            if (v != addToMediaIcon && v != addToMediaText) {
                                if (v == backupIcon) {
                                    item = menu.findItem(R.id.action_backup);
                                } else if (v == shareIcon) {
                                    item = menu.findItem(R.id.action_share);
                                } else if (v == deleteIcon) {
                                    item = menu.findItem(R.id.action_delete);
                                }
                            } else {
                                item = menu.findItem(R.id.action_add_or_new_stream);
                            }

                            // findItem returns null when the supplied menu has no item with that
                            // id, and the tap is then dropped.
                            if (item != null) {
                                bottomBarClickListener.onMenuItemClick(item);
                            }
                        }
                    }
                }
            };
            // setOnClickListener also makes each view clickable, so the backup icon starts enabled
            // until setBackupEnabled(false) is called.
            addToMediaIcon.setOnClickListener(clickListener);
            addToMediaText.setOnClickListener(clickListener);
            backupIcon.setOnClickListener(clickListener);
            shareIcon.setOnClickListener(clickListener);
            deleteIcon.setOnClickListener(clickListener);
            moreIcon.setOnClickListener(clickListener);
        }
    }

    public void hideMoreIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6729, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6729, new Class[0], void.class);
        } else if (this.moreIcon != null) {
            // GONE frees the icon's layout space, unlike INVISIBLE.
            this.moreIcon.setVisibility(GONE);
        }

    }

    public void showMoreIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6730, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6730, new Class[0], void.class);
        } else if (this.moreIcon != null) {
            this.moreIcon.setVisibility(VISIBLE);
        }

    }

    /**
     * Fills the caller's objects: location receives the icon's top-left corner on screen and needs
     * at least two entries, and rect receives the icon's visible part in global coordinates.
     * backupIcon is only set in onFinishInflate, so this must be called after it.
     */
    public void getBackupIconLocation(int[] location, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{location, rect}, this, changeQuickRedirect, false, 6731, new Class[]{int[].class, Rect.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{location, rect}, this, changeQuickRedirect, false, 6731, new Class[]{int[].class, Rect.class}, void.class);
        } else {
            this.backupIcon.getLocationOnScreen(location);
            this.backupIcon.getGlobalVisibleRect(rect);
        }

    }

    public View getMoreIconView() {
        return this.moreIcon;
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
