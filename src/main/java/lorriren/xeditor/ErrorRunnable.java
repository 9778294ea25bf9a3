package lorriren.xeditor;

/** Tells that the edited photo could not be written. */
final class ErrorRunnable implements Runnable {
    final EditorView view;

    private ErrorRunnable(EditorView view) {
        this.view = view;
    }

    static Runnable create(EditorView view) {
        return new ErrorRunnable(view);
    }

    @Override
    public void run() {
        view.onSaveFailed();
    }
}
