package lorriren.xeditor;

import rx.functions.Func1;

/** Writes the edited photo once its source file is at hand. */
class SaveFunc implements Func1<String, String> {
    final EditorActivity activity;

    SaveFunc(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(String path) {
        return activity.onSaveFinished(path);
    }
}
