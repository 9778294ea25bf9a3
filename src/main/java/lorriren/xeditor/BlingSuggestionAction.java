package lorriren.xeditor;

import android.graphics.Bitmap;
import rx.functions.Action1;

/** Shows the photo with the suggested stickers drawn on it. */
class BlingSuggestionAction implements Action1<Bitmap> {
    final EditorActivity activity;

    BlingSuggestionAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Bitmap value) {
        activity.showBlingSuggestion(value);
    }
}
