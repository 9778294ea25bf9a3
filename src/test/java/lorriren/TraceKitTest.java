/*
 * Checks that the TraceKit bean from App is disabled. It also checks that an enabled TraceKit
 * attached to a view adds a TextView to the given container, placed after the traced view, whose
 * text starts with "draws/s ".
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TraceKitTest {

    @Test
    public void thePhotoScreensTraceKitIsABeanOffInReleaseAndCountsDrawsWhenOn() {
        TraceKit bean = (TraceKit) App.getInstance().getBean(BeanKeys.BEAN_TRACE_KIT);
        assertFalse(bean.isEnabled());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View traced = new View(container.getContext());
        container.addView(traced);
        // A fresh instance built with true is used because the bean is off; the container passed
        // here is where the label is added.
        new TraceKit(true).attach(traced, container);
        // Runs pending main-thread work before the container's children are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(2, container.getChildCount());
        assertTrue(((TextView) container.getChildAt(1)).getText().toString().startsWith("draws/s "));
    }
}
