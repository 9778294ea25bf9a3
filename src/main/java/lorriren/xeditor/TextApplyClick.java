package lorriren.xeditor;

import rx.functions.Action1;

/** The text panel asks for its tool to be applied to the photo. */
class TextApplyClick implements Action1<Void> {
    final EditorActivity activity;

    TextApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onTextApply(value);
    }
}
