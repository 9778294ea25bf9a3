/*
 * Checks that WebFailedActivity sets a white status bar with dark status-bar icons.
 */
package com.ss.android.bytedcert.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFailedActivityTest {

    @Test
    public void failurePageShowsUnderAWhiteStatusBarWithDarkIcons() {
        WebFailedActivity activity = Robolectric.buildActivity(WebFailedActivity.class).setup().get();
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // The light-status-bar bit is what requests dark icons, so the test checks only that bit
        // in the decor view's flags.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
