package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The enhance tool in the toolbar: opens its panel. */
class EnhanceToolClick implements Action1<View> {
    final EditorActivity activity;

    EnhanceToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onEnhanceTool(value);
    }
}
