package lorriren.presentation.media;

import lorriren.model.data.Media;
import lorriren.model.media.MediaUtils;

/** File names of a media's thumbnails: one a media, size and variant, the same each time it is asked for. */
public final class ThumbnailNames {

    private ThumbnailNames() {
    }

    /** For example "local-7_360_0" for the 360 thumbnail of local media 7. */
    public static String getName(Media media, int size, int variant) {
        return MediaUtils.getKey(media) + "_" + size + "_" + variant;
    }
}
