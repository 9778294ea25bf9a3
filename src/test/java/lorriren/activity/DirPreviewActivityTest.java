/*
 * Robolectric tests of the preview opened on a device folder, all started through
 * NavUtils.gotoDirPreview from a plain host activity. IO-scheduled Rx work runs inline, and a
 * profile is set before each opening, since without one the page sends the user to the splash
 * screen instead. One test pages with a fling across the photos handed in. Another uses
 * TripGallery and a real JPEG under the public DCIM folder to follow edit through EditorActivity
 * until a second file appears beside the original. A last test builds the page with no profile.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;
import lorriren.xeditor.EditorActivity;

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

@RunWith(RobolectricTestRunner.class)
public class DirPreviewActivityTest {

    @Before
    public void runIoWorkInline() {
        // Loading the preview's media on the IO scheduler then happens before the looper idle
        // returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    /** A folder's preview shows the device's photos of that folder only, from the tapped one on. */
    @Test
    public void opensOnTheTappedPhotoOfTheFolderAndPagesOnAFling() {
        // Registers the shared Gallery fixture and sets a profile first; without a profile the
        // page finishes towards the splash screen, as the last test shows.
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).setProfile(new Profile(42));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Newest first, as the folder shows them.
        List<LocalMedia> camera = Arrays.asList(media(3, "b"), media(1, "a"));
        // Hands over the share bucket bean, the folder path, the folder's list, an empty selection
        // and the key to open on, the first photo.
        NavUtils.gotoDirPreview(host, (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET),
                "/sdcard/DCIM/Camera", camera, false, new HashSet<MediaKey>(), camera.get(0).getKey());
        Intent intent = shadowOf(host).getNextStartedActivity();
        DirPreviewActivity activity = Robolectric.buildActivity(DirPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // The page opens on the photo whose key was passed, not on the first of the device's
        // folder.
        assertEquals(camera.get(0).getKey(), activity.screen.getCurrentMedia().getKey());

        // The screenshot, taken between the two, is in another folder and is no page.
        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        // After one fling forward the next shown photo is the second one of the list passed in.
        assertEquals(camera.get(1).getKey(), activity.screen.getCurrentMedia().getKey());
    }

    /** The media store with the one photo of the edit test. */
    public static class TripGallery extends DeviceMediaModelTest.Gallery {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The branch assumes a non-empty projection; the row values are positional and have to
            // match the columns the caller asks for.
            cursor.addRow(projection[0].startsWith("MAX") ? new Object[]{7L}
                    : new Object[]{7L, trip().getPath() + "/sea.jpg", 70L, 70L, "image/jpeg", 10L, 0L, 0d, 0d, 0L});
            return cursor;
        }
    }

    /**
     * DCIM/Trip under public external storage, the folder that TripGallery's row and the test's
     * file share.
     */
    private static File trip() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Trip");
    }

    /** The preview's edit opens the editor on the shown photo, which saves the edited copy beside it. */
    @Test
    public void theEditorOpensOnTheShownPhotoAndSavesInItsFolder() throws Exception {
        Robolectric.buildContentProvider(TripGallery.class).create("media");
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).setProfile(new Profile(42));
        File folder = trip();
        // The folder has to exist before the JPEG is written into it; afterwards it holds just
        // that one file.
        folder.mkdirs();
        File file = new File(folder, "sea.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Id 7 matches the row TripGallery returns, so the media store and the library describe
        // the same photo.
        LocalMedia photo = new LocalMedia(7, file.getPath(), 70, 70, "jpg", file.length(), 0, 0, 0, 0);
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(photo));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoDirPreview(host, (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET),
                folder.getPath(), Collections.singletonList(photo), false, new HashSet<MediaKey>(), photo.getKey());
        DirPreviewActivity preview = Robolectric.buildActivity(DirPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Edit starts EditorActivity on the shown photo; the looper idle lets the start go
        // through.
        preview.findViewById(R.id.action_edit).performClick();
        ShadowLooper.idleMainLooper();

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertFalse(editor.isFinishing());
        // Hands the editor an edited 20 × 20 bitmap, as a finished tool would, so save has
        // something to write.
        editor.onImageSaved(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "crop", "tool");
        editor.findViewById(R.id.editor_save).performClick();
        // Saving finishes asynchronously, so this polls up to 200 times, 30 ms apart and about six
        // seconds in all, until the editor finishes.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The original sea.jpg plus the saved edited copy make two files in the folder.
        assertEquals(2, folder.list().length);
    }

    /** Without a signed-in profile the preview sends the user to the splash screen instead. */
    @Test
    public void withoutAProfileTheSplashScreenOpens() {
        // Only create() is run, with no intent; the finish and the splash start already happen
        // there.
        DirPreviewActivity activity = Robolectric.buildActivity(DirPreviewActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static LocalMedia media(long id, String name) {
        // A camera-folder photo of id × 10 pixels each way, so id 3 gives 30 × 30, and a size of
        // 10.
        return new LocalMedia(id, "/sdcard/DCIM/Camera/" + name + ".jpg", id * 10, id * 10, "jpg", 10, 0, 0, 0, 0);
    }
}
