package lorriren;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCropperTest {

    @Test
    public void theFrameOverTheScaledImageCutsThePixelsUnderIt() {
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                source.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        CropInfo info = new CropInfo();
        info.imageRect.set(10, 10, 210, 110);
        info.scale = 2f;
        info.cropRect.set(110, 10, 210, 110);

        Bitmap cropped = BitmapCropper.crop(RuntimeEnvironment.getApplication(), source, info, false);

        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }
}
