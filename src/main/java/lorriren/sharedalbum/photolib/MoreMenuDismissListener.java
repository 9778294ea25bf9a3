package lorriren.sharedalbum.photolib;

import androidx.appcompat.widget.PopupMenu;

import lorriren.ActionMenu;

/** Tells the photo library screen that its more menu closed. */
final class MoreMenuDismissListener implements PopupMenu.OnDismissListener {
    private final SharedAlbumPhotoLibActivity activity;

    MoreMenuDismissListener(SharedAlbumPhotoLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        activity.onMoreMenuDismissed((ActionMenu) menu);
    }
}
