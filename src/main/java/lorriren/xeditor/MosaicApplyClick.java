package lorriren.xeditor;

import rx.functions.Action1;

/** The mosaic panel asks for its tool to be applied to the photo. */
class MosaicApplyClick implements Action1<Void> {
    final EditorActivity activity;

    MosaicApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onMosaicApply(value);
    }
}
