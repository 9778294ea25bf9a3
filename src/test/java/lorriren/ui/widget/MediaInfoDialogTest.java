/*
 * Checks MediaInfoDialog for a device photo. A JPEG is written with a camera maker and GPS tags
 * and registered as LocalMedia. The dialog must then list the maker in its grid, and show a map
 * view only for a place inside China. open waits for the dialog's progress view to go before any
 * check, because the details arrive later.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.model.data.LocalMedia;
import tc.lorriren.R;

/** The details dialog of a device photo: its camera rows, and a map only for a place inside China. */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoDialogTest {

    /**
     * Each test passes its own localId, so file names and media rows differ. The photo is 40 by 30
     * at JPEG quality 90, and only the maker is set, with no model.
     */
    private MediaInfoDialog open(long localId, String latitude, String longitude) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File file = new File(activity.getCacheDir(), "photo" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // EXIF GPS values are rational degrees, minutes and seconds, and the N and E refs choose
        // the hemisphere. saveAttributes writes them into the file.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Camcorp");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // The media is inserted into AccountManager's media source before the dialog is built for
        // it.
        LocalMedia media = new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0);
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(media));

        MediaInfoDialog dialog = new MediaInfoDialog(activity, media);
        dialog.show();
        View progress = dialog.findViewById(R.id.progress);
        // Polls at most 100 times, sleeping 20 ms and then running posted main looper tasks, which
        // gives about two seconds. It stops early once progress is no longer VISIBLE, and the
        // assert below fails if it never went.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return dialog;
    }

    /**
     * Checks only the grid's direct TextView children, and matches with contains, so a row holding
     * the text among other words still counts.
     */
    private static boolean shows(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPhotoTakenInBeijingListsItsCameraAndPinsItsPlace() throws Exception {
        // 39/1,54/1,0/1 is 39 degrees 54 minutes north, and 116/1,24/1,0/1 is 116 degrees 24
        // minutes east, a point in Beijing.
        MediaInfoDialog dialog = open(11, "39/1,54/1,0/1", "116/1,24/1,0/1");

        assertTrue(shows((ViewGroup) dialog.findViewById(R.id.grid), "Camcorp"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vw_map).getVisibility());
    }

    @Test
    public void aPhotoTakenInParisShowsNoMap() throws Exception {
        // 48 degrees 51 minutes north and 2 degrees 21 minutes east is a point in Paris, outside
        // China, so the map is GONE.
        MediaInfoDialog dialog = open(12, "48/1,51/1,0/1", "2/1,21/1,0/1");

        assertTrue(shows((ViewGroup) dialog.findViewById(R.id.grid), "Camcorp"));
        assertEquals(View.GONE, dialog.findViewById(R.id.vw_map).getVisibility());
    }

    @Test
    public void aCameraWithoutAModelIsNamedByItsMakerAlone() throws Exception {
        MediaInfoDialog dialog = open(13, "48/1,51/1,0/1", "2/1,21/1,0/1");

        // Only the maker was written, so no grid row may read null where the missing model would
        // go.
        assertFalse(shows((ViewGroup) dialog.findViewById(R.id.grid), "null"));
    }
}
