/*
 * Routes menu item clicks from an ActionMenu popup to NotBackupScreen.onMenuItemClicked.
 */
package lorriren.ui.feature.settings;

import android.view.MenuItem;

import lorriren.ActionMenu;

/** The not-backed-up list's bottom bar clicks. */
final class BottomBarActionListener implements ActionMenu.ActionPopupMenuListener {
    private final NotBackupScreen screen;

    BottomBarActionListener(NotBackupScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The screen's boolean is returned as is, so the screen decides whether the click counts
        // as handled.
        return screen.onMenuItemClicked(item);
    }
}
