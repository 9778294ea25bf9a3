package lorriren.ui.feature.web;

import lorriren.model.MediaModel;
import lorriren.model.data.MediaKey;
import rx.functions.Func1;

/** The url that the page gets for a picked media, or null when the media has none. */
final class MediaPathMapper implements Func1<MediaKey, String> {
    private final WebActivity activity;
    private final MediaModel mediaModel;

    MediaPathMapper(WebActivity activity, MediaModel mediaModel) {
        this.activity = activity;
        this.mediaModel = mediaModel;
    }

    @Override
    public String call(MediaKey mediaKey) {
        return activity.resolveMediaUrl(mediaModel, mediaKey);
    }
}
