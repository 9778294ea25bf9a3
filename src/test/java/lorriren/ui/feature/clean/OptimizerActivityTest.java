/*
 * Builds OptimizerActivity through its whole startup and reads its screen's fields directly. It
 * checks the toolbar title and the "Not Implemented" toast shown by the optimizer button. It then
 * checks that clicking the toolbar's back arrow finishes the activity.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptimizerActivityTest {

    @Test
    public void showsTheOptimizerAndItsBackArrowCloses() {
        ActivityController<OptimizerActivity> controller =
                Robolectric.buildActivity(OptimizerActivity.class).setup();
        OptimizerActivity activity = controller.get();
        OptimizerScreen screen = activity.screen;
        assertEquals("Optimizer", screen.toolbar.getTitle().toString());

        // Runs pending main-looper work before the click, so the toast checked next is the one the
        // click shows.
        ShadowLooper.idleMainLooper();
        screen.btnOptimizer.performClick();
        assertEquals("Not Implemented", ShadowToast.getTextOfLatestToast());

        // The back arrow is found as an ImageButton child of the toolbar, and every such child is
        // clicked.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
