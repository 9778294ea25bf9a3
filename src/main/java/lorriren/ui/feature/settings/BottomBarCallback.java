/*
 * Routes menu item clicks from an ActionMenu popup to LocalBackupDoneScreen.onActionItemClicked.
 */
package lorriren.ui.feature.settings;

import android.view.MenuItem;

import lorriren.ActionMenu;

/** The backed-up list's bottom bar clicks. */
final class BottomBarCallback implements ActionMenu.ActionPopupMenuListener {
    private final LocalBackupDoneScreen screen;

    BottomBarCallback(LocalBackupDoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The screen's boolean is returned as is, so the screen decides whether the click counts
        // as handled.
        return screen.onActionItemClicked(item);
    }
}
