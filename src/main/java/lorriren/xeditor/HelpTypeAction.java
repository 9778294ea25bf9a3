package lorriren.xeditor;

import rx.functions.Action1;

/** The help entry picked in the help dialog. */
class HelpTypeAction implements Action1<Integer> {
    final EditorActivity activity;

    HelpTypeAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer value) {
        activity.onHelpType(value);
    }
}
