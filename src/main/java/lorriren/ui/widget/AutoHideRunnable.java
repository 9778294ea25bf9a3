package lorriren.ui.widget;

/** Posted 3 s after the overlay attaches: tells the overlay's screen that it may hide the bars. */
class AutoHideRunnable implements Runnable {
    final PhotoToolOverlay overlay;

    AutoHideRunnable(PhotoToolOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.emitEvent();
    }
}
