package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The filter tool in the toolbar: opens its panel. */
class FilterToolClick implements Action1<View> {
    final EditorActivity activity;

    FilterToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onFilterTool(value);
    }
}
