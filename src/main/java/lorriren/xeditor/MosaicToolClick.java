package lorriren.xeditor;

import android.view.View;
import rx.functions.Action1;

/** The mosaic tool in the toolbar: opens its panel. */
class MosaicToolClick implements Action1<View> {
    final EditorActivity activity;

    MosaicToolClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View value) {
        activity.onMosaicTool(value);
    }
}
