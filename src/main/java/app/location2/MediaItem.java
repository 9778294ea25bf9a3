/*
 * Holds one media entry's id, name, uri and position; toString shows only the name, which may be
 * null.
 */
package app.location2;

import android.net.Uri;

public class MediaItem {
    public final long mediaId;
    public final String name;
    public final Uri uri;
    public int position;

    public MediaItem(long mediaId, String name, Uri uri, int position) {
        this.mediaId = mediaId;
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return name;
    }
}
