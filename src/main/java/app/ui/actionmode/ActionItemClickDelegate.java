/*
 * Adapts bottom-menu item clicks to an action-mode OnActionItemClickListener and passes the
 * MenuItem through unchanged.
 */
package app.ui.actionmode;

import android.view.MenuItem;

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;

public final class ActionItemClickDelegate implements BottomMenu.OnMenuItemClickListener {
    private final AbsActionModeCallBack.OnActionItemClickListener listener;

    public ActionItemClickDelegate(AbsActionModeCallBack.OnActionItemClickListener onActionItemClickListener) {
        this.listener = onActionItemClickListener;
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
        AbsActionModeCallBack.OnActionItemClickListener onActionItemClickListener = this.listener;
        // The listener may be null, in which case the click is dropped without error.
        if (onActionItemClickListener != null) {
            onActionItemClickListener.onActionItemClick(menuItem);
        }
    }
}
