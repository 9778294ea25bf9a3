package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import lorriren.ScreenNail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenNailDraweeViewTest {

    /** Lays the view out at 100x100 with a red 4x2 image and returns what it draws. */
    private Bitmap draw(ScreenNailDraweeView view, int rotation) {
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        view.setImage(new ScreenNail(image), rotation);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void fitsTheImageCentredAndTurnsAQuarterTurnUpright() {
        ScreenNailDraweeView view = new ScreenNailDraweeView(RuntimeEnvironment.getApplication());

        // Unturned, the 4x2 image fills the width and the middle half of the height.
        Bitmap flat = draw(view, 0);
        assertEquals(Color.RED, flat.getPixel(5, 50));
        assertEquals(Color.TRANSPARENT, flat.getPixel(50, 5));

        // A quarter turn fills the height and the middle half of the width.
        Bitmap turned = draw(view, 90);
        assertEquals(Color.RED, turned.getPixel(50, 5));
        assertEquals(Color.TRANSPARENT, turned.getPixel(5, 50));

        // No image, nothing drawn.
        view.setImage(null, 0);
        Bitmap empty = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(empty));
        assertEquals(Color.TRANSPARENT, empty.getPixel(50, 50));
    }
}
