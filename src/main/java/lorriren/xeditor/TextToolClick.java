package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The text tool in the toolbar: opens its panel. */
class TextToolClick implements Action1<View> {
    final EditorActivity activity;

    TextToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onTextTool(value);
    }
}
