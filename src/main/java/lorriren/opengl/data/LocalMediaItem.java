package lorriren.opengl.data;

import android.database.Cursor;

import lorriren.opengl.util.Path;

/**
 * Stand-in for the GL photo viewer's item of a file on this device (the viewer is not in the
 * sources; see README).
 */
public abstract class LocalMediaItem extends MediaItem {
    protected final long dateTakenInMs;

    public LocalMediaItem(Path path, long dateTakenInMs) {
        super(path, nextVersionNumber());
        this.dateTakenInMs = dateTakenInMs;
    }

    protected abstract boolean updateFromCursor(Cursor cursor);
}
