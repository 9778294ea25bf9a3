package lorriren.presentation.widget.bottombar;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import lorriren.ActionMenu;

/**
 * A bar of media actions laid over the bottom of an activity's content. The subclass builds the
 * bar for its type from the flags below and hands a clicked action to the click listener.
 */
public abstract class BottomBar {

    protected final Activity activity;
    protected BottomBarType barType;

    /** Whether the remove, backup, no-backup and download actions are offered; backup is, unless turned off. */
    protected boolean canRemove;
    protected boolean backupEnabled = true;
    protected boolean noBackupEnabled;
    protected boolean downloadEnabled;
    /** Whether the media are the user's own, and whether the user is a guest. */
    protected boolean isMine;
    protected boolean isGuest;

    private View barView;

    protected BottomBar(Activity activity, BottomBarType barType) {
        this.activity = activity;
        this.barType = barType;
    }

    /** Puts the bar over the activity's content. */
    public void addBarView(View view, ViewGroup.LayoutParams layoutParams) {
        barView = view;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, layoutParams);
    }

    public View getBarView() {
        return barView;
    }

    /** Rebuilds the actions from the type and the flags. */
    public abstract void updateMenus();

    public abstract void show();

    public abstract void hide();

    public abstract void setOnBottomBarClickListener(ActionMenu.ActionPopupMenuListener listener);

    /** Makes the actions of actionOrder clickable, or greys them out and ignores their clicks. */
    public abstract void updateActionVisibility(boolean show, SparseIntArray actionOrder);

    /** Fills location and rect with the place of the backup action. */
    public abstract void updateTouchableRegion(int[] location, Rect rect);

    public abstract void postOnBar(Runnable runnable);

    protected void hideView(View view) {
        view.setEnabled(false);
        view.setClickable(false);
    }

    protected void showView(View view) {
        view.setEnabled(true);
        view.setClickable(true);
    }

    // Part f (the stream page): the count of the selection shown on the bar.
    private final Badge badge = new Badge();

    public Badge getBadge() {
        return badge;
    }

    /** The selection count that apply() shows as the bar's description. */
    public class Badge {
        private int count;
        private boolean enabled = true;

        public Badge setCount(int count) {
            this.count = count;
            return this;
        }

        /** Whether apply() leaves the bar's actions clickable. */
        public Badge setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void apply() {
            if (barView != null) {
                barView.setContentDescription(String.valueOf(count));
                barView.setEnabled(enabled);
            }
        }
    }

    // Part b (the moment page): the options that a screen sets from its selection, applied at once.
    /** Whether the slideshow and encrypt actions are offered. */
    protected boolean slideshowEnabled = true;
    protected boolean encryptEnabled = true;
    private final BottomBarActions actions = new BottomBarActions();
    /** Photos tab: whether some chosen media are uploaded, and whether some are in a shared album. */
    protected boolean uploadedSelected;
    protected boolean sharedSelected;

    public BottomBarActions edit() {
        return actions;
    }

    /** Collects the bar's options; apply() rebuilds the bar from them and shows or hides it. */
    public class BottomBarActions {
        private Boolean visible;

        public BottomBarActions setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public BottomBarActions setSelectedCount(int count) {
            badge.setCount(count);
            return this;
        }

        /** Part i: whether apply() leaves the bar's actions clickable. */
        public BottomBarActions setEnabled(boolean enabled) {
            badge.setEnabled(enabled);
            return this;
        }

        public BottomBarActions setSlideshowVisible(boolean visible) {
            slideshowEnabled = visible;
            return this;
        }

        public BottomBarActions setBackupVisible(boolean visible) {
            backupEnabled = visible;
            return this;
        }

        public BottomBarActions setNoBackupVisible(boolean visible) {
            noBackupEnabled = visible;
            return this;
        }

        public BottomBarActions setDownloadVisible(boolean visible) {
            downloadEnabled = visible;
            return this;
        }

        public BottomBarActions setEncryptVisible(boolean visible) {
            encryptEnabled = visible;
            return this;
        }

        // photos tab: what the chosen media hold besides the flags above.
        /** Some are uploaded already (a cloud copy). */
        public BottomBarActions setUploadState(Boolean uploaded) {
            uploadedSelected = uploaded;
            return this;
        }

        /** Some are in a shared album. */
        public BottomBarActions setSharedState(Boolean shared) {
            sharedSelected = shared;
            return this;
        }

        /** Some are secret already: the encrypt action is offered only when none is. */
        public BottomBarActions setEncryptedState(Boolean encrypted) {
            encryptEnabled = !encrypted;
            return this;
        }

        /** Part d (the album page): whether taking media out of the album is offered. */
        public BottomBarActions setRemoveVisible(boolean visible) {
            canRemove = visible;
            return this;
        }

        public void apply() {
            updateMenus();
            badge.apply();
            if (visible != null && barView != null) {
                if (visible) {
                    show();
                } else {
                    hide();
                }
            }
        }
    }
}
