/*
 * Drives the editor's crop tool under Robolectric on a 400x300 JPEG registered as local media.
 * openCrop builds and resumes the activity, opens the tool and idles the main looper; tests then
 * tap rotate, ratio, confirm, back or undo. They compare the editor_preview bitmap's size and
 * identity with the bitmap shown before. The controller field lets tearDown take each activity
 * through pause, stop and destroy.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;

/** The editor's crop tool: a turn or a ratio, confirmed, becomes the photo; cancelled or unchanged, the photo stays. */
@RunWith(RobolectricTestRunner.class)
public class CropPluginTest {
    /**
     * Null until openCrop builds an activity, and so when it failed first.
     */
    private ActivityController<EditorActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * localId keeps each test's file name and media row apart. The JPEG is written first so
     * file.length() gives the row its real size.
     */
    private EditorActivity openCrop(long localId) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "crop" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId);
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity activity = controller.get();
        activity.findViewById(R.id.editor_tool_crop).performClick();
        activity.findViewById(R.id.editor_crop_panel).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every main-looper task due within the next second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    @Test
    public void aQuarterTurnConfirmedBecomesThePhoto() throws Exception {
        EditorActivity activity = openCrop(41);
        Bitmap original = shown(activity);

        activity.findViewById(R.id.rotate_btn).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertNull(activity.findViewById(R.id.crop_plugin));
        // A quarter turn swaps the sides, so 400x300 becomes 300x400; the delta of 2 allows a
        // pixel or two of rounding.
        assertEquals(300, shown(activity).getWidth(), 2);
        assertEquals(400, shown(activity).getHeight(), 2);
        // Undo restores the very bitmap shown before, not a copy of it.
        activity.findViewById(R.id.editor_undo).performClick();
        assertSame(original, shown(activity));
    }

    @Test
    public void aFixedRatioCutsTheLargestPartOfThatShape() throws Exception {
        EditorActivity activity = openCrop(42);

        activity.findViewById(R.id.ratio_btn).performClick();
        // At 1:1 the largest square inside 400x300 has side min(400, 300) = 300, so the result is
        // 300x300.
        activity.findViewById(R.id.tv_ratio_11).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertEquals(300, shown(activity).getWidth(), 2);
        assertEquals(300, shown(activity).getHeight(), 2);
    }

    @Test
    public void cancelOrAConfirmWithoutChangesKeepsThePhoto() throws Exception {
        EditorActivity activity = openCrop(43);
        Bitmap original = shown(activity);
        // Confirming with nothing changed closes the tool but keeps the same bitmap instance, so
        // no new photo was made.
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertNull(activity.findViewById(R.id.crop_plugin));
        assertSame(original, shown(activity));

        // The tool is reopened on the same activity for the cancel half of the test.
        activity.findViewById(R.id.editor_tool_crop).performClick();
        activity.findViewById(R.id.editor_crop_panel).performClick();
        idle();
        activity.findViewById(R.id.rotate_btn).performClick();
        // Back after a turn discards it and closes the tool.
        activity.onBackPressed();
        idle();
        assertNull(activity.findViewById(R.id.crop_plugin));
        assertSame(original, shown(activity));
    }

    @Test
    public void aConfirmTappedTwiceSavesTheTurnOnce() throws Exception {
        EditorActivity activity = openCrop(44);
        Bitmap original = shown(activity);

        activity.findViewById(R.id.rotate_btn).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();
        // Both taps land before idle runs, so the second arrives while the first's work is still
        // queued.
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        activity.findViewById(R.id.editor_undo).performClick();
        // A single undo brings back the original, so only one history entry was added; two entries
        // would leave a rotated photo after one undo.
        assertSame(original, shown(activity));
    }
}
