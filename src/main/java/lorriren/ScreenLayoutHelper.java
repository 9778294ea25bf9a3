package lorriren;

import android.util.DisplayMetrics;

/** The screen's size in pixels, which the sign-in scenes lay their forms out by; init reads it. */
public final class ScreenLayoutHelper {
    public static int screenWidth;
    public static int screenHeight;

    private ScreenLayoutHelper() {
    }

    public static void init() {
        DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
