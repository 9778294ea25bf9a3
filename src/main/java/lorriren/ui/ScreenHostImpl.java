package lorriren.ui;

import android.app.Activity;

import lorriren.presentation.ScreenHost;

/**
 * The ScreenHost of an activity that hosts a controller.
 */
public class ScreenHostImpl implements ScreenHost {
    private final Activity activity;

    public ScreenHostImpl(Activity activity) {
        this.activity = activity;
    }
}
