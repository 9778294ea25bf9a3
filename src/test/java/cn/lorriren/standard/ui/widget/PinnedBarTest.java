/*
 * Checks PinnedBar's show and dismiss cycle: hidden at first, showing with the action text after
 * show, the listener fired by a click, and GONE after dismiss once the main looper has run for a
 * while.
 */
package cn.lorriren.standard.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedBarTest {

    @Test
    public void showsTextAndActionThenHidesOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedBar bar = new PinnedBar(activity);
        activity.setContentView(bar);
        assertFalse(bar.isShowing());

        // A one-element array lets the lambda record the click, since the lambda cannot assign a
        // local variable.
        boolean[] acted = new boolean[1];
        bar.setActionText("Retry").setActionListener(() -> acted[0] = true);
        bar.show();
        assertTrue(bar.isShowing());
        assertEquals("Retry", bar.action.getText().toString());
        bar.action.performClick();
        assertTrue(acted[0]);

        bar.dismiss();
        // Runs the main looper for a second so the hide posted by dismiss finishes before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(bar.isShowing());
    }
}
