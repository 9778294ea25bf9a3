/*
 * Changes an activity's window directly through window flags and system UI visibility flags,
 * holding no state of its own. It covers dark icons on a light bar from Android M, a transparent
 * bar with the content laid beneath it, hiding the bar through fullscreen, and reading the bar's
 * height from the platform's resources.
 */
package lorriren;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The status bar of the older screens: shown, hidden, translucent, or with dark icons on a light bar. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static boolean isTintSupported() {
        // Lollipop (API 21) is the level where Window.setStatusBarColor first exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setLightStatusBar(Window window, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from M (API 23), so on older systems the bar
        // is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit is set or cleared, so any other system UI flags already on the
        // decor view are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Window window, boolean light) {
        setLightStatusBar(window, light);
    }

    public static void setLightMode(Window window) {
        setLightStatusBar(window, true);
    }

    /** Lays the content under a transparent status bar. */
    public static void setTranslucent(Window window) {
        // The window paints the status bar colour only while it draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The two layout flags are ORed onto the current ones and let the content extend under the
        // transparent bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setupStatusBar(Activity activity) {
        setTranslucent(activity.getWindow());
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows or hides the window's status bar. */
    public static void setStatusBarVisible(Window window, boolean visible) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void toggleStatusBar(Activity activity) {
        // The window's current FLAG_FULLSCREEN bit decides the direction: when it is set the bar
        // is shown, otherwise it is hidden.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            showStatusBar(activity);
        } else {
            hideStatusBar(activity);
        }
    }

    /** The height in pixels of the system's status bar; 0 when the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        // The height is looked up by name among the platform's dimensions, and getIdentifier
        // returns 0 when no such resource exists.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    // main screen
    /** Colours the status bar of the activity's window. */
    public static void setStatusBarColor(Window window, int color, Activity activity) {
        window.setStatusBarColor(color);
    }
}
