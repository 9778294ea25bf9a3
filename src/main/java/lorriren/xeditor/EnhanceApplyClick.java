package lorriren.xeditor;

import rx.functions.Action1;

/** The enhance panel asks for its tool to be applied to the photo. */
class EnhanceApplyClick implements Action1<Void> {
    final EditorActivity activity;

    EnhanceApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onEnhanceApply(value);
    }
}
