/*
 * Routes menu item clicks from an ActionMenu popup to BackupFailedDetailScreen.onMenuItemClick.
 */
package lorriren.ui.feature.settings;

import android.view.MenuItem;

import lorriren.ActionMenu;

/** The failed list's bottom bar clicks. */
final class BottomBarListener implements ActionMenu.ActionPopupMenuListener {
    private final BackupFailedDetailScreen screen;

    BottomBarListener(BackupFailedDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The screen's boolean is returned as is, so the screen decides whether the click counts
        // as handled.
        return screen.onMenuItemClick(item);
    }
}
