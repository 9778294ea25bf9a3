package lorriren.sharedalbum.photolib;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import lorriren.ActionMenu;

/** Gives the photo library's more menu its view-mode sub-menu, built by the screen for its grid's layout. */
final class ViewModeMenuListener implements ActionMenu.SubMenuProvider {
    private final SharedAlbumPhotoLibActivity activity;
    private final View anchorView;

    ViewModeMenuListener(SharedAlbumPhotoLibActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public Menu getSubMenu(MenuItem item) {
        return activity.buildViewModeMenu(anchorView, item);
    }
}
