package lorriren.ui.feature.settings;

import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import rx.functions.Func1;

/** The failed list previews each media as the phone's file that failed to upload. */
enum PreviewMapper implements Func1<Media, Media> {
    INSTANCE;

    @Override
    public Media call(Media media) {
        return media instanceof MediaItem2 && ((MediaItem2) media).hasLocalFile() ? ((MediaItem2) media).getLocalFile() : media;
    }
}
