package lorriren.opengl.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Stand-in for the GL photo viewer's path (the viewer is not in the sources; see README): one
 * Path per string, which remembers the media object last made on it.
 */
public final class Path {
    private static final HashMap<String, Path> sPaths = new HashMap<>();

    private final String mString;
    private WeakReference<Object> mObject;

    private Path(String s) {
        mString = s;
    }

    public static Path fromString(String s) {
        synchronized (sPaths) {
            Path path = sPaths.get(s);
            if (path == null) {
                path = new Path(s);
                sPaths.put(s, path);
            }
            return path;
        }
    }

    public synchronized void setObject(Object object) {
        mObject = new WeakReference<>(object);
    }

    public synchronized Object getObject() {
        return mObject == null ? null : mObject.get();
    }

    /**
     * Forgets the object, so the next fromString of this string makes a new item.
     */
    public void clearPath() {
        synchronized (sPaths) {
            sPaths.remove(mString);
        }
        synchronized (this) {
            mObject = null;
        }
    }

    @Override
    public String toString() {
        return mString;
    }
}
