package lorriren.xeditor;

import rx.functions.Action1;

/** The bling panel asks for its tool to be applied to the photo. */
class BlingApplyClick implements Action1<Void> {
    final EditorActivity activity;

    BlingApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onBlingApply(value);
    }
}
