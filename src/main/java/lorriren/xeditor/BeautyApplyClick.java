package lorriren.xeditor;

import rx.functions.Action1;

/** The beauty panel asks for its tool to be applied to the photo. */
class BeautyApplyClick implements Action1<Void> {
    final EditorActivity activity;

    BeautyApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onBeautyApply(value);
    }
}
