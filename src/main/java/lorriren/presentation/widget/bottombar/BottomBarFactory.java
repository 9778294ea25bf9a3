package lorriren.presentation.widget.bottombar;

import android.app.Activity;

/** Makes the bottom bar of a screen and lays it over the activity's content. */
public final class BottomBarFactory {

    private BottomBarFactory() {
    }

    public static BottomBar create(Activity activity, BottomBarType type) {
        return new EpBottomBar(activity, type);
    }
}
