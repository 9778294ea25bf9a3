/*
 * Sends the camera's new-picture broadcast to CameraBroadcastReceiver twice, first without and
 * then with the overlay permission, and watches the shadow window manager for the floating window.
 * The photo is a real 40 by 40 PNG in the cache directory, so the preview has a bitmap to decode.
 * A tap on the preview removes the window and opens the photo with ACTION_VIEW.
 */
package lorriren.ui.feature.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lorriren.ui.feature.floatingwindow.view.CameraFloatingView;
import lorriren.ui.feature.floatingwindow.view.FloatingView;

@RunWith(RobolectricTestRunner.class)
public class CameraBroadcastReceiverTest {

    @After
    public void tearDown() {
        // The overlay permission is global shadow state; resetting it keeps later tests from
        // inheriting true.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void aNewCameraPhotoShowsInTheFloatingWindowAndATapOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(photo);

        // setClass makes the broadcast explicit, so it reaches the receiver without needing a
        // manifest filter to match.
        Intent newPicture = new Intent("android.hardware.action.NEW_PICTURE")
                .setDataAndType(uri, "image/png")
                .setClass(app, CameraBroadcastReceiver.class);

        // Without the permission to draw over other apps nothing is shown.
        app.sendBroadcast(newPicture);
        // Broadcast delivery runs on the main looper; without idling, the assertions would run
        // before the receiver does.
        ShadowLooper.idleMainLooper();
        assertTrue(windowManager.getViews().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(newPicture);
        ShadowLooper.idleMainLooper();

        List<View> views = windowManager.getViews();
        assertEquals(1, views.size());
        CameraFloatingView preview = (CameraFloatingView) ((FloatingView) views.get(0)).getPreviewImageView();
        assertNotNull(preview.getNextBitmap());
        // The bitmap prepared for the preview must be as wide as the view that shows it.
        assertEquals(preview.getViewWidth(), preview.getNextBitmap().getWidth());

        preview.performClick();
        // A single tap both removes the floating window and starts the viewer.
        assertTrue(windowManager.getViews().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(uri, opened.getData());
    }
}
