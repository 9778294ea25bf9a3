package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The crop tool in the toolbar: opens its panel. */
class CropToolClick implements Action1<View> {
    final EditorActivity activity;

    CropToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onCropTool(value);
    }
}
