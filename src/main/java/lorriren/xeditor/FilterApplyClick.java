package lorriren.xeditor;

import rx.functions.Action1;

/** The filter panel asks for its tool to be applied to the photo. */
class FilterApplyClick implements Action1<Void> {
    final EditorActivity activity;

    FilterApplyClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onFilterApply(value);
    }
}
