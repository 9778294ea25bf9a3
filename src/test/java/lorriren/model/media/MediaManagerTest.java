/*
 * Checks that MediaManager writes a non-empty recognition thumbnail for a JPEG photo and returns
 * null for the same file once the media's type is video. The device media model is registered on
 * the App before the manager is created.
 */
package lorriren.model.media;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.db.session.SessionDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void aPhotoGetsItsRecognitionThumbnailAndAVideoNone() throws Exception {
        App app = App.getInstance();
        app.addAppBean("session_device_media_model", new DeviceMediaModel(app, new SessionDb(app, 40, 42)));
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 400x300 JPEG is written so the thumbnail step has decodable input.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaManager manager = new MediaManager();

        File thumb = manager.createCVThumbFile(new LocalMedia(7, photo.getPath(), 0, 0, "jpg", photo.length(), 0, 0, 0, 0));
        assertTrue(thumb.getName(), thumb.length() > 0);
        // Same path and size; only the type string "video" differs, so the null comes from the
        // type alone.
        assertNull(manager.createCVThumbFile(new LocalMedia(8, photo.getPath(), 0, 0, "video", photo.length(), 0, 0, 0, 0)));
    }
}
