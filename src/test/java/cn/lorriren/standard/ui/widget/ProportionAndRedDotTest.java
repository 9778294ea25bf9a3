/*
 * Checks how ProportionFrameLayout turns one exact side and a ratio into the other side, and how
 * RedDotView formats and hides its count.
 */
package cn.lorriren.standard.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProportionAndRedDotTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void proportionFollowsWidthOrHeight() {
        ProportionFrameLayout layout = new ProportionFrameLayout(context);
        // With ratio 4:3 and an exact width of 400, the height comes out at 400 × 3 / 4 = 300,
        // under the 1000 limit.
        layout.setProportion(4f, 3f);
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, layout.getMeasuredHeight());

        // Height now drives the size: an exact height of 300 gives a width of 300 × 4 / 3 = 400.
        layout.setUseWidthProportion(false);
        layout.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(400, layout.getMeasuredWidth());
    }

    @Test
    public void redDotShowsCountsUpTo99AndHidesAtZero() throws Throwable {
        RedDotView dot = new RedDotView(context);
        // 120 is above 99, so STYLE_NUM shows "99+".
        dot.setCount(120, RedDotView.STYLE_NUM);
        assertEquals("99+", dot.getText().toString());
        // Feeding 5 through the action leaves the text empty while the dot stays visible.
        dot.getAction().accept(5);
        assertEquals("", dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // A count of 0 makes the view INVISIBLE, not GONE.
        dot.setCount(0);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }
}
