package lorriren.xeditor;

import lorriren.model.data.MediaItem2;
import rx.functions.Action1;

/** The saved photo, imported into the editor album. */
class MediaSavedAction implements Action1<MediaItem2> {
    final EditorActivity activity;

    MediaSavedAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(MediaItem2 value) {
        activity.onMediaSaved(value);
    }
}
