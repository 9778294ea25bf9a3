package lorriren.xeditor;

import rx.functions.Action1;

/** What the editor does with an error of a background step. */
enum ErrorAction implements Action1<Throwable> {
    PRINT;

    @Override
    public void call(Throwable throwable) {
        EditorActivity.printError(throwable);
    }
}
