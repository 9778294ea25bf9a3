package lorriren.ui.widget;

/** The auto-hide runnable of the overlay built from a layout with a style. */
class StyledAutoHideRunnable extends AutoHideRunnable {
    StyledAutoHideRunnable(PhotoToolOverlay overlay) {
        super(overlay);
    }
}
