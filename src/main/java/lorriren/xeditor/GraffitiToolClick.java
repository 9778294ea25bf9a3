package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The graffiti tool in the toolbar: opens its panel. */
class GraffitiToolClick implements Action1<View> {
    final EditorActivity activity;

    GraffitiToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onGraffitiTool(value);
    }
}
