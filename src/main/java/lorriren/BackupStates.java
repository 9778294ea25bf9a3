package lorriren;

import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;

/** Reads the backup state of the media that a preview shows. */
public final class BackupStates {

    private BackupStates() {
    }

    /** The media as a library item, which carries its backup state, or null when it is none. */
    public static MediaItem2 asMediaItem(Media media) {
        return media instanceof MediaItem2 ? (MediaItem2) media : null;
    }
}
