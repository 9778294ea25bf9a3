package lorriren.presentation;

import android.app.Activity;

/**
 * What a controller sees of the activity that hosts it.
 */
public interface ControllerContext {
    Activity getActivity();

    ScreenHost createHost();

    void setTitle(int resId);

    default ControllerNavigator getNavigator() {
        return new ControllerNavigator(getActivity());
    }
}
