/*
 * Lays a NoNetworkIndicator over a bare activity's content view and checks its whole cycle. show()
 * adds it as the only child, with a visible refresh button labelled network_action_refresh. A
 * click on that button calls the retry listener exactly once. hide() clears isShowing but leaves
 * the content view holding one child.
 */
package lorriren.presentation.widget.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkIndicatorTest {

    /** As the story list uses it: laid over the screen on a failed load, its refresh retries. */
    @Test
    public void showsOverTheScreenAndItsRefreshRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Built from the activity alone; nothing is added to the content view until show() is
        // called.
        NoNetworkIndicator indicator = new NoNetworkIndicator(activity);
        AtomicInteger retries = new AtomicInteger();
        indicator.setRetryListener(v -> retries.incrementAndGet());
        assertFalse(indicator.isShowing());

        indicator.show();
        assertTrue(indicator.isShowing());
        // Before show() the content view has no children, so this single child is the indicator's
        // own view.
        assertEquals(1, content.getChildCount());
        TextView refresh = content.findViewById(R.id.btn_action);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(activity.getString(R.string.network_action_refresh), refresh.getText().toString());
        refresh.performClick();
        assertEquals(1, retries.get());

        indicator.hide();
        assertFalse(indicator.isShowing());
        // The count is still one after hide(), so hiding keeps the view inside content and only
        // changes what isShowing reports.
        assertEquals(1, content.getChildCount());
    }
}
