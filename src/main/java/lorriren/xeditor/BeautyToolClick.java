package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The beauty tool in the toolbar: opens its panel. */
class BeautyToolClick implements Action1<View> {
    final EditorActivity activity;

    BeautyToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onBeautyTool(value);
    }
}
