/*
 * Checks that the display rect is the bitmap fitted inside the view and centred, capped at the
 * bitmap's size times scale.
 */
package cn.lorriren.presentation.ui.preview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimateScalableImageViewTest {
    @Test
    public void fitsTheImageToTheViewCentredAndCapsItAtItsScaledSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimateScalableImageView view = new AnimateScalableImageView(activity);
        view.layout(0, 0, 1080, 1920);
        view.scale = 2f;
        view.setBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888), 0, 0, false);
        // 1000 by 800 fits the 1080 width at 1.08, giving 1080 by 864 with (1920 − 864) / 2 = 528
        // above; scale 2 would allow 2000 by 1600, so the fit wins.
        assertEquals(new Rect(0, 528, 1080, 1392), view.displayRect);

        view.scale = 0.5f;
        view.updateDisplayRect();
        // At scale 0.5 the cap is 500 by 400, smaller than the fit, so that size is centred: (1080
        // − 500) / 2 = 290 and (1920 − 400) / 2 = 760.
        assertEquals(new Rect(290, 760, 790, 1160), view.displayRect);
    }
}
