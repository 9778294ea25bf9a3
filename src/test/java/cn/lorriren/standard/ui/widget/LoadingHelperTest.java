/*
 * Checks that LoadingHelper counts its shows: after two calls to playAndShowAnimation, the overlay
 * stays visible until pauseAnimationAndDismiss has been called twice.
 */
package cn.lorriren.standard.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingHelperTest {

    @Test
    public void nestedShowsKeepTheOverlayUntilTheLastDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        LoadingHelper helper = new LoadingHelper(activity, LoadingHelper.Type.Loading);
        helper.attachToCenter(parent);
        // The overlay is taken as the parent's last child, the view attachToCenter has just added.
        View overlay = parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(View.GONE, overlay.getVisibility());

        helper.playAndShowAnimation();
        helper.playAndShowAnimation();
        // One dismiss after two shows leaves the helper showing and the overlay visible.
        helper.pauseAnimationAndDismiss();
        assertTrue(helper.isShowing());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        helper.pauseAnimationAndDismiss();
        assertFalse(helper.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
