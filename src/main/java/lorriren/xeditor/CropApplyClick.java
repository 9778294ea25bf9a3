package lorriren.xeditor;

import rx.functions.Action1;

/** The crop panel asks for its tool to be applied to the photo. */
class CropApplyClick implements Action1<Void> {
    final EditorActivity activity;

    CropApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onCropApply(value);
    }
}
