/*
 * Attaches a BottomMenu to an activity as an overlay pinned to the bottom, beside the content
 * FrameLayout, and pushes that content up by the menu's height. putBottomBarToRootLayout adds the
 * menu to the content view's FrameLayout parent. After layout, it adds the menu's height to the
 * content's bottom margin and keeps the old margin. onDestroy fades the menu, removes it, restores
 * that margin and drops the activity and menu references. After that, putBottomBarToRootLayout
 * does nothing. setData forwards selection state to the attached menu. Errors during attach and
 * teardown go to ClientException instead of being thrown.
 */
package cn.lorriren.presentation.ui.widgets.actionMode;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;
import cn.lorriren.presentation.ui.widgets.bottom.IMenuStateable;

import app.error.ClientException;
import app.error.DebugException;
import app.util3.Logger2;
import app.res2.ViewIds;
import app.ui.actionmode.ActionItemClickDelegate;
import app.space.SpaceContext;

public class ActionModeBottomBarHelper<BottomData> implements IMenuStateable<BottomData> {
    public static final String TAG = "ActionModeBottomBarHelper";
    public BottomMenu bottomMenu;
    public final int BOTTOM_MENU_ID = ViewIds.action_mode_bottom_menu;
    /**
     * Id of the content view. The menu is added to this view's parent, and this view's bottom
     * margin is enlarged, then restored.
     */
    public int brotherResId = android.R.id.content;
    public Activity activity;
    /**
     * Bottom margin the content view had before the menu height was added. onDestroy writes it
     * back.
     */
    public int oldContentMarginBottom;
    public AbsActionModeCallBack.OnActionItemClickListener onActionItemClickListener;

    /**
     * With a null activity the helper stays inert. onDestroy and putBottomBarToRootLayout check
     * activity, and setData needs bottomMenu, which only putBottomBarToRootLayout sets.
     */
    public ActionModeBottomBarHelper(Activity activity) {
        if (activity == null) {
            Logger2.errorMsg(TAG, "activity is null");
            return;
        }
        this.activity = activity;
    }

    public ActionModeBottomBarHelper(Activity activity, int brotherResId) {
        if (activity == null) {
            Logger2.errorMsg(TAG, "activity is null");
            return;
        }
        this.activity = activity;
        this.brotherResId = brotherResId;
    }

    public BottomMenu getBottomMenu() {
        return this.bottomMenu;
    }

    public void onDestroy() {
        if (this.activity != null && this.bottomMenu != null) {
            try {
                this.bottomMenu.hideAnimItChildren();
                ViewParent parent = this.bottomMenu.getParent();
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(this.bottomMenu);
                    // The view looked up by brotherResId must be a FrameLayout with
                    // FrameLayout.LayoutParams. Otherwise the cast throws, the catch below takes
                    // it, and the references are not cleared.
                    FrameLayout root = (FrameLayout) this.activity.findViewById(this.brotherResId);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
                    layoutParams.bottomMargin = this.oldContentMarginBottom;
                    root.setLayoutParams(layoutParams);
                } else if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.bottomMenu);
                }
                // Reached only when nothing above threw, so a failed teardown leaves both fields
                // set and a later onDestroy can try again.
                this.bottomMenu = null;
                this.activity = null;
            } catch (Throwable th) {
                ClientException.fromThrowable(th);
            }
        }
    }

    public void putBottomBarToRootLayout(final BottomMenu menu, AbsActionModeCallBack.OnActionItemClickListener listener) {
        if (this.activity != null) {
            try {
                this.bottomMenu = menu;
                this.onActionItemClickListener = listener;
                // A view can have only one parent, and addView below would throw if the menu were
                // still attached elsewhere.
                if (menu.getParent() != null) {
                    ((ViewGroup) menu.getParent()).removeView(menu);
                }
                final FrameLayout root = (FrameLayout) this.activity.findViewById(this.brotherResId);
                ViewParent parent = root.getParent();
                // The menu is shown only when the content view's parent is a FrameLayout.
                // Otherwise the menu and listener are stored but nothing is added to the screen.
                if (parent instanceof FrameLayout) {
                    FrameLayout rootLayout = (FrameLayout) parent;
                    // Full width, wrapped height, pinned to the bottom.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    // The fixed id lets other code find the attached bar in the hierarchy.
                    menu.setId(this.BOTTOM_MENU_ID);
                    menu.setLayoutParams(lp);
                    menu.setOnMenuItemClickListener(new ActionItemClickDelegate(listener));
                    rootLayout.addView(menu);
                    // Posted because the menu has no measured height until after the next layout
                    // pass. Example: old margin 0 and a menu height of 168 px give a content
                    // margin of 168, so the content ends above the bar.
                    root.post(new Runnable() {
                        public void run() {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
                            ActionModeBottomBarHelper.this.oldContentMarginBottom = layoutParams.bottomMargin;
                            layoutParams.bottomMargin = ActionModeBottomBarHelper.this.oldContentMarginBottom + menu.getHeight();
                            root.setLayoutParams(layoutParams);
                        }
                    });
                    // Raises the menu in the FrameLayout's child order so it draws above the
                    // content it overlaps.
                    rootLayout.bringChildToFront(menu);
                    menu.showAnimItChildren();
                    menu.setVisibility(View.VISIBLE);
                }
            } catch (Throwable th) {
                ClientException.fromThrowable(th);
            }
        }
    }

    @Override
    public void setData(BottomData data, SpaceContext space) {
        // Only a menu that implements IMenuStateable accepts data. Its failures are reported
        // through DebugException and logged, not rethrown to the caller.
        BottomMenu currentMenu = this.bottomMenu;
        if (currentMenu instanceof IMenuStateable) {
            try {
                ((IMenuStateable) currentMenu).setData(data, space);
            } catch (Throwable th) {
                DebugException.fail(th.getMessage());
                Logger2.errorMsg(TAG, th.getMessage());
            }
        }
    }
}
