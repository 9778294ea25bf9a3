package lorriren.xeditor;

/** Saves the edited photo and leaves the editor. */
class SaveRunnable implements Runnable {
    final EditorActivity activity;

    SaveRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveAndFinish();
    }
}
