/*
 * Wraps a single call, setSaving(true) on the given view, in a Runnable that can be posted and run
 * later.
 */
package lorriren.xeditor;

/** Shows that the editor is saving. */
final class ProgressRunnable implements Runnable {
    final EditorView view;

    private ProgressRunnable(EditorView view) {
        this.view = view;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    static Runnable create(EditorView view) {
        return new ProgressRunnable(view);
    }

    @Override
    public void run() {
        view.setSaving(true);
    }
}
