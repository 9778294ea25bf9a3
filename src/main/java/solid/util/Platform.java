package solid.util;

import android.os.Build;

/** What the platform offers. */
public final class Platform {
    /** The media store's rows hold width and height from Android 4.1 on. */
    public static final boolean hasMediaDimensions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    private Platform() {
    }
}
