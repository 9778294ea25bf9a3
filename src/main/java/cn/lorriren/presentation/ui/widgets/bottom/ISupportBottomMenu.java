package cn.lorriren.presentation.ui.widgets.bottom;

import android.view.MenuItem;

/**
 * A page with a bottom action menu: it names the menu resource (0 for none) and handles a tap on
 * one of its items.
 */
public interface ISupportBottomMenu {
    int getBottomMenuRes();

    boolean onBottomMenuItemClick(MenuItem item);
}
