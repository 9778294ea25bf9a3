package lorriren.opengl.data;

import java.util.ArrayList;

import lorriren.opengl.util.Path;

/**
 * Stand-in for the GL photo viewer's media set (the viewer is not in the sources; see README): the
 * items the viewer pages through, with their selection.
 */
public abstract class MediaSet extends MediaObject {

    public MediaSet(Path path, long version) {
        super(path, version);
    }

    public abstract int getMediaItemCount();

    public abstract int getTotalMediaItemCount();

    public ArrayList<MediaItem> getMediaItem(int start, int count) {
        return new ArrayList<>();
    }

    public abstract boolean isSelected(MediaItem item);

    public abstract void setSelected(MediaItem item, int position, boolean selected);

    public abstract String getName();

    public abstract long reload();

    /** A new data version tells the viewer to read the set again. */
    public void notifyContentChanged() {
        mDataVersion = nextVersionNumber();
    }
}
