package lorriren;

import android.util.DisplayMetrics;

/** The size of the device's screen in pixels, read once from the application's display metrics. */
public final class ScreenConstants {
    public static final int screenWidth;
    public static final int screenHeight;

    static {
        DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private ScreenConstants() {
    }
}
