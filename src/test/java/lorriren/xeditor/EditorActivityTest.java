/*
 * Each test writes a 40×30 JPEG to the cache directory, registers it as local media under the
 * given id, and opens EditorActivity on it through start(), with a local- key and an optional save
 * folder. Edits are injected by calling onImageSaved directly, then driven through the undo, redo,
 * cancel and save buttons. Saving has not finished when the click returns, so the save tests poll.
 * Each round they sleep 30 ms and drain the main looper, for up to 200 rounds, until the activity
 * finishes or a toast appears.
 */
package lorriren.xeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.common.util.PathUtils;
import lorriren.App;
import lorriren.model.data.LocalMedia;

/** The photo editor: it opens a device photo, keeps an undo/redo history of edits, and leaves unchanged photos at once. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * A null save_dir leaves the editor on its default folder, which the first save test relies
     * on.
     */
    private EditorActivity start(long localId) throws Exception {
        return start(localId, null);
    }

    private EditorActivity start(long localId, String saveDir) throws Exception {
        // Each id gets its own file name, so the tests do not overwrite each other's photos.
        File file = new File(App.getInstance().getCacheDir(), "edit" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo is also inserted as local media with the same id that the media_key extra
        // names.
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId)
                .putExtra("save_dir", saveDir);
        // setup() runs create, start and resume, so the preview is already set when start returns.
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The casts fail if the preview holds anything other than a BitmapDrawable.
     */
    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    @Test
    public void anUnchangedPhotoIsShownAndCancelLeavesAtOnce() throws Exception {
        EditorActivity activity = start(21);

        // 40 is the width of the JPEG that start() wrote.
        assertEquals(40, shown(activity).getWidth());
        activity.findViewById(R.id.editor_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEditCanBeUndoneToTheOriginalAndRedone() throws Exception {
        EditorActivity activity = start(22);
        Bitmap original = shown(activity);
        Bitmap edited = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        // onImageSaved adds a new step to the history. The preview then shows that very bitmap
        // instance, undo becomes enabled and redo stays disabled.
        activity.onImageSaved(edited, "crop", "tool");
        assertSame(edited, shown(activity));
        assertTrue(activity.findViewById(R.id.editor_undo).isEnabled());
        assertFalse(activity.findViewById(R.id.editor_redo).isEnabled());

        // Undo returns to the original instance. At the original, compare is disabled and redo is
        // enabled.
        activity.findViewById(R.id.editor_undo).performClick();
        assertSame(original, shown(activity));
        assertFalse(activity.findViewById(R.id.editor_compare).isEnabled());
        assertTrue(activity.findViewById(R.id.editor_redo).isEnabled());

        activity.findViewById(R.id.editor_redo).performClick();
        // Redo is checked by the edit's 20 px width rather than by instance.
        assertEquals(20, shown(activity).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editor_undo).getVisibility());
    }

    @Test
    public void anEditIsSavedInTheAppsFolderMadeOnTheFirstSave() throws Exception {
        EditorActivity activity = start(23);
        // The default folder is emptied and deleted, so the save below must create it.
        File folder = new File(PathUtils.getDefaultSaveDir());
        File[] earlier = folder.listFiles(); // the folder's path is fixed once a JVM: an earlier test may have saved there
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        folder.delete();
        assertFalse(folder.exists());

        activity.onImageSaved(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "crop", "tool");
        activity.findViewById(R.id.editor_save).performClick();
        // Polls for up to 200 × 30 ms, about 6 seconds. Each round idles the main looper so that
        // work posted by the save can run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one file, the saved edit, is in the newly created folder.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void aFailedSaveKeepsTheFilesOfTheEditHistory() throws Exception {
        // An ordinary file given as save_dir cannot hold the saved photo, so the save fails.
        File notAFolder = new File(App.getInstance().getCacheDir(), "not-a-folder");
        notAFolder.createNewFile();
        EditorActivity activity = start(24, notAFolder.getPath());

        activity.onImageSaved(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "crop", "tool");
        activity.findViewById(R.id.editor_save).performClick();
        // Polls the same way as the successful save, but waits for the failure toast instead of
        // finishing.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.editor_save_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the editor's temp folder still holds files, so the history's files
        // were not cleared.
        assertTrue(new File(PathUtils.getEditorTempDir(activity)).list().length > 0);
    }
}
