package lorriren;

import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;

/** Finds the media that a key names in the library. */
public final class MediaConverter {
    private MediaConverter() {
    }

    /** A cloud key gives the cloud media, a local key the device's; another kind, or one the library lacks, gives null. */
    public static Media toMedia(MediaKey key, LibraryModel library) {
        if (key.equals(MediaKey.ofCloudMedia(key.getMediaId()))) {
            return library.getMediaById(key.getMediaId());
        }
        if (key.equals(MediaKey.ofLocalMedia(key.getLocalId()))) {
            return library.queryLocalMediaById(key.getLocalId());
        }
        return null;
    }
}
