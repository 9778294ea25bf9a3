/*
 * Checks that a RatioRoundedImageView with no ratio set measures like a plain image view when its
 * height is left unbounded.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioRoundedImageViewTest {

    @Test
    public void withoutARatioAnUnboundedHeightWrapsTheImage() {
        RatioRoundedImageView view = new RatioRoundedImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        // A vertical list measures a wrap_content height as unspecified, with size 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With the width fixed at 40 and the 40x30 bitmap's own height of 30, the view keeps the
        // bitmap's size, so nothing stretches or collapses the height.
        assertEquals(40, view.getMeasuredWidth());
        assertEquals(30, view.getMeasuredHeight());
    }
}
