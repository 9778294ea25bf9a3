package lorriren.ui.widget;

/** The auto-hide runnable of the overlay built from a layout. */
class AttrsAutoHideRunnable extends AutoHideRunnable {
    AttrsAutoHideRunnable(PhotoToolOverlay overlay) {
        super(overlay);
    }
}
