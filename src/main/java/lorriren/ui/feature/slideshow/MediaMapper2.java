package lorriren.ui.feature.slideshow;

import lorriren.model.data.MediaKey;
import rx.functions.Func1;

/** Reads the media keys that the slideshow saved with its state. */
final class MediaMapper2 {
    static final Func1<String, MediaKey> mapper = MediaKey::parse;

    private MediaMapper2() {
    }
}
