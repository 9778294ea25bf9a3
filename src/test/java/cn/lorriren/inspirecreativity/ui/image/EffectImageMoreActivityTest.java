/*
 * Opens the image tools page with no effect server running and waits up to ten seconds for a
 * toast. It then checks the page title, a grid of two columns, and an adapter whose items were
 * never set.
 */
package cn.lorriren.inspirecreativity.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.effect.preview.TemplatePosterAdapter;
import tc.lorriren.R;

/** The image tools page: a grid of two, titled; with no effect server its load fails and the failure is told, the grid left empty. */
@RunWith(RobolectricTestRunner.class)
public class EffectImageMoreActivityTest {
    @Test
    public void showsTheToolsGridAndTellsThatTheTemplatesCouldNotLoad() throws Exception {
        EffectImageMoreActivity activity = Robolectric.buildActivity(EffectImageMoreActivity.class).setup().get();
        // Uses a wall-clock deadline of 10 s. Each pass idles the main looper so that posted
        // failure handling runs, then sleeps 20 ms; the loop ends at the first toast.
        long until = System.currentTimeMillis() + 10_000;
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if the deadline passed without any toast.
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.image_tools_title), activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.container);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // After the failed load, the adapter's items are still null rather than an empty list.
        assertNull(((TemplatePosterAdapter) grid.getAdapter()).getItems());
    }
}
