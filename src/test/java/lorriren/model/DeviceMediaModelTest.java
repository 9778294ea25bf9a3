/*
 * Registers a fake provider under the authority "media" so the model's MediaStore queries read
 * three fixed rows. The test checks how the model groups files into folders, finds the newest id
 * and picks a folder cover, and which folder paths still count as new once one folder is saved in
 * a SessionDb.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.model.data.MediaDir;
import lorriren.model.db.session.SessionDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceMediaModelTest {

    /** The device's MediaStore holding two camera photos and one screenshot. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A projection whose first column starts with MAX is taken as the newest-id query and
            // gets the single value 3.
            if (projection[0].startsWith("MAX")) {
                cursor.addRow(new Object[]{3L});
                return cursor;
            }
            // Rows come newest first: ids 3 and 1 are in the Camera folder and id 2 is in the
            // Screenshots folder.
            cursor.addRow(new Object[]{3L, "/sdcard/DCIM/Camera/b.jpg", 30L, 30L, "image/jpeg", 10L, 0L, 0d, 0d, 0L});
            cursor.addRow(new Object[]{2L, "/sdcard/Pictures/Screenshots/s.png", 20L, 20L, "image/png", 10L, 0L, 0d, 0d, 0L});
            cursor.addRow(new Object[]{1L, "/sdcard/DCIM/Camera/a.jpg", 10L, 10L, "image/jpeg", 10L, 0L, 0d, 0d, 0L});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theDevicesMediaFoldersAreFoundAndOnlyUnsavedOnesCountAsNew() {
        // Registering under "media" routes the model's MediaStore URIs to Gallery for the rest of
        // this test.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Context context = RuntimeEnvironment.getApplication();
        DeviceMediaModel model = new DeviceMediaModel(context, new SessionDb(context, 40, 42));

        List<MediaDir> dirs = model.importDirs();
        // The three files fall into two folders; Camera comes first and holds a.jpg and b.jpg.
        assertEquals(2, dirs.size());
        assertEquals("/sdcard/DCIM/Camera", dirs.get(0).path);
        assertEquals(2, dirs.get(0).mediaCount);
        assertEquals(3L, model.loadNewestMediaId());
        // The Camera cover is b.jpg, the row with id 3, rather than a.jpg with id 1.
        assertEquals("/sdcard/DCIM/Camera/b.jpg", model.loadDirListWithCover().get("/sdcard/DCIM/Camera").localPath);

        // Once only Camera is saved, Screenshots is the one path filterNewPath keeps, and
        // getMediaDir has no record for it.
        model.saveDirs(Arrays.asList(dirs.get(0)));
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots"),
                model.filterNewPath(new HashSet<>(Arrays.asList("/sdcard/DCIM/Camera", "/sdcard/Pictures/Screenshots"))));
        assertNull(model.getMediaDir("/sdcard/Pictures/Screenshots"));
    }
}
