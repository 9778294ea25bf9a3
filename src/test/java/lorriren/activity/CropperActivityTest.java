/*
 * A Robolectric test of the crop page, opened through NavUtils from a plain host activity, that
 * sets a library photo as the wallpaper. IO-scheduled Rx work runs inline for each test, and the
 * hook is reset afterwards. The test signs in, writes a real JPEG, records it in the session
 * library model, captures the intent NavUtils starts and builds the page from it. It then checks
 * the decoded bitmap and the wallpaper that Robolectric's WallpaperManager shadow holds.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

/** The older crop page, opened from a preview's menu: it shows the photo and sets it as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class CropperActivityTest {

    @Before
    public void runIoWorkInline() {
        // Decoding and setting the wallpaper run on the IO scheduler; inline they are done by the
        // time the looper is idled.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void setsTheLibraryPhotoAsTheWallpaper() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64 × 48 JPEG on disk, so the page has an actual file to decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia local = new LocalMedia(3, photo.getPath(), 1000, 1000, "jpg", photo.length(), 1000, 0, 0, 0);
        ((LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(local));
        // A bare host activity only serves to call gotoCropper; the intent it records is what the
        // crop page is built from.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoCropper(preview, local);
        CropperActivity page = Robolectric.buildActivity(CropperActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.bitmap); // the photo's file, decoded
        // The width matches the 64 pixels written, so the photo was decoded at full size.
        assertEquals(64, page.bitmap.getWidth());

        page.findViewById(R.id.set_wallpaper_button).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system wallpaper, and
        // the page finishes after setting it.
        assertNotNull(shadowOf(WallpaperManager.getInstance(page)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(page.isFinishing());
    }
}
