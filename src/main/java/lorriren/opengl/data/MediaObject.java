package lorriren.opengl.data;

import lorriren.opengl.util.Path;

/**
 * Stand-in for the GL photo viewer's media object (the viewer is not in the sources; see README):
 * registered on its path, with a data version that grows when its content changes.
 */
public abstract class MediaObject {
    protected static long sVersionSerial = 0;

    protected final Path mPath;
    protected long mDataVersion;

    public MediaObject(Path path, long version) {
        path.setObject(this);
        mPath = path;
        mDataVersion = version;
    }

    public static synchronized long nextVersionNumber() {
        return ++sVersionSerial;
    }

    public Path getPath() {
        return mPath;
    }

    public long getDataVersion() {
        return mDataVersion;
    }
}
