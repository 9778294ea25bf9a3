package lorriren.xeditor;

import rx.functions.Action1;

/** The graffiti panel asks for its tool to be applied to the photo. */
class GraffitiApplyClick implements Action1<Void> {
    final EditorActivity activity;

    GraffitiApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onGraffitiApply(value);
    }
}
