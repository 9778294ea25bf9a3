package lorriren.ui.feature.floatingwindow.view;

/** Moves the floating window to its view's new position, on the view's own thread. */
final class UpdateLayoutRunnable implements Runnable {
    private final FloatingView view;

    UpdateLayoutRunnable(FloatingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateLayout();
    }
}
