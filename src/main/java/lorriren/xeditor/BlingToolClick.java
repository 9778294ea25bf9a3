package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The bling tool in the toolbar: opens its panel. */
class BlingToolClick implements Action1<View> {
    final EditorActivity activity;

    BlingToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onBlingTool(value);
    }
}
