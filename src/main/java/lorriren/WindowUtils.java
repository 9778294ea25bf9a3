package lorriren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Windows of the dialogs and dialog-like screens: full width at the bottom, over a clear background. */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public static void prepareDialogWindow(Window window) {
        setupWindow(window);
    }

    public static void adjust(Window window) {
        setupWindow(window);
    }

    public static void setupDialog(Context context, Dialog dialog) {
        if (dialog != null) {
            setupWindow(dialog.getWindow());
        }
    }

    /** A screen shown as a centred card over the dimmed one below. */
    public static void preparePermissionWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public static void setTranslucent(Window window) {
        StatusBarUtils.setTranslucent(window);
    }

    /** A full screen's window paints its own system bar backgrounds, in the colours set on it. */
    public static void setup(Window window) {
        setFlag(window, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true);
    }

    /** As {@link #setup(Window)}, with the status bar translucent or not. */
    public static void setup(Window window, boolean translucentStatus) {
        setup(window);
        setTranslucentStatus(window, translucentStatus);
    }

    /** A page whose header runs up under a translucent status bar. */
    public static void fitWindow(Window window) {
        setup(window, true);
    }

    /** Sets or clears the window's translucent status bar flag. */
    public static void setTranslucentStatus(Window window, boolean on) {
        setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
    }

    /** Sets or clears the window's translucent navigation bar flag. */
    public static void setTranslucentNavigation(Window window, boolean on) {
        setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, on);
    }

    /** Keeps the screen on while the activity shows, or lets it sleep again. */
    public static void setKeepScreenOn(Activity activity, boolean on) {
        setFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on);
    }

    /** Lays the content over the whole screen, under the status and navigation bars. */
    public static void applyFullscreen(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private static void setFlag(Window window, int flag, boolean on) {
        if (on) {
            window.addFlags(flag);
        } else {
            window.clearFlags(flag);
        }
    }

    // the story preview's full screen
    /** Hides the status and navigation bars until the user swipes them back in. */
    public static void hideSystemBars(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
