/*
 * Draws a GuideView through a 200x100 FrameLayout into a bitmap with native graphics, then samples
 * two pixels to check its shape.
 */
package lorriren.ui.widget.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideViewTest {

    @Test
    public void itsParentDrawsTheBoxBelowTheArrow() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view is added with explicit 200x100 params so it fills the parent and both sampled
        // points fall inside it.
        parent.addView(new GuideView(RuntimeEnvironment.getApplication()), new FrameLayout.LayoutParams(200, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 100);
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(out));

        // The arrow points up, so the box fills the lower part and the corners beside the arrow stay clear.
        assertNotEquals(Color.TRANSPARENT, out.getPixel(150, 80));
        // Point (2,1) sits at the top-left corner, beside the arrow and above the box, so nothing
        // is drawn there. Point (150,80) lies inside the box.
        assertEquals(Color.TRANSPARENT, out.getPixel(2, 1));
    }
}
