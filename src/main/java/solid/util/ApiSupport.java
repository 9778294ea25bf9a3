package solid.util;

import android.os.Build;

/**
 * What the running Android version supports, as the older code asks it.
 */
public final class ApiSupport {

    private static final int SDK = Build.VERSION.SDK_INT;

    /** Property animators (Android 3.0). */
    public static final boolean PROPERTY_ANIMATION = SDK >= Build.VERSION_CODES.HONEYCOMB;
    /** The contacts' SORT_KEY_PRIMARY column (Android 3.0). */
    public static final boolean CONTACT_SORT_KEY_PRIMARY = SDK >= Build.VERSION_CODES.HONEYCOMB;
    /** ActivityManager.MemoryInfo.totalMem (Android 4.1). */
    public static final boolean RETRIEVE_TOTAL_MEMORY = SDK >= Build.VERSION_CODES.JELLY_BEAN;
    /** Laying out below the system bars (Android 4.1). */
    public static final boolean UI_LAYOUT_FULLSCREEN = SDK >= Build.VERSION_CODES.JELLY_BEAN;
    /** A garbage collector that runs beside the app (ART, Android 5.0). */
    public static final boolean PARALLEL_GC = SDK >= Build.VERSION_CODES.LOLLIPOP;

    private ApiSupport() {
    }
}
