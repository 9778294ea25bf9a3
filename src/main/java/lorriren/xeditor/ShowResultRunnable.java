package lorriren.xeditor;

/** Records the written photo, of the given size, once it is saved. */
class ShowResultRunnable implements Runnable {
    final EditorActivity activity;
    final int width;
    final int height;

    ShowResultRunnable(EditorActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        activity.onSaveCompleted(width, height);
    }
}
