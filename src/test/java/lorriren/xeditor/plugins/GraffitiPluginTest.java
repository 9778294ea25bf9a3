/*
 * Drives the editor's graffiti tool under Robolectric. openGraffiti writes a 400x300 JPEG,
 * registers it as local media, opens the editor and enters the tool. touch sends single-pointer
 * motion events to graffiti_draw_view in the view's own coordinates. One test draws, confirms and
 * undoes; one runs native graphics to read real pixels after two strokes that leave or enter the
 * image; one backs out. No controller is kept; each test holds only the activity openGraffiti
 * returns.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;

/** The editor's graffiti tool: a stroke drawn and confirmed becomes the photo; cancelled, the photo stays. */
@RunWith(RobolectricTestRunner.class)
public class GraffitiPluginTest {

    /**
     * localId keeps each test's file and media row apart. The JPEG is written first so
     * file.length() gives the row its real size.
     */
    private EditorActivity openGraffiti(long localId) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "graffiti" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId);
        // setup() takes the activity through create, start, resume and visible before the tool's
        // clicks.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        activity.findViewById(R.id.editor_tool_graffiti).performClick();
        activity.findViewById(R.id.editor_graffiti_panel).performClick();
        // A second of looper time lets the clicks' queued work finish before tests read drawView's
        // size.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity;
    }

    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and the coordinates are relative
        // to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aConfirmedStrokeBecomesThePhotoAndCanBeUndone() throws Exception {
        EditorActivity activity = openGraffiti(31);
        Bitmap original = shown(activity);
        View drawView = activity.findViewById(R.id.graffiti_draw_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.graffiti_plugin).getVisibility());

        // A stroke from the view's centre, 120 px to the right and 20 down.
        float x = drawView.getWidth() / 2f, y = drawView.getHeight() / 2f;
        touch(drawView, MotionEvent.ACTION_DOWN, x, y);
        touch(drawView, MotionEvent.ACTION_MOVE, x + 60, y);
        touch(drawView, MotionEvent.ACTION_MOVE, x + 120, y + 20);
        touch(drawView, MotionEvent.ACTION_UP, x + 120, y + 20);
        // Undo becomes enabled once a finished stroke is recorded.
        assertTrue(activity.findViewById(R.id.undo_btn).isEnabled());
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertNull(activity.findViewById(R.id.graffiti_plugin));
        // Closing the tool brings back the bottom bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        assertNotSame(original, shown(activity));
        // The drawn photo keeps the source width of 400.
        assertEquals(400, shown(activity).getWidth());
        activity.findViewById(R.id.editor_undo).performClick();
        // Undo puts back the very bitmap shown before.
        assertSame(original, shown(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokeBegunOutsideTheImageIsNotJoinedToTheOneLiftedOutsideIt() throws Exception {
        // Native mode makes drawing change real pixels, so getPixel can tell painted areas from
        // untouched ones; red is picked so paint differs from black.
        EditorActivity activity = openGraffiti(33);
        activity.findViewById(R.id.graffiti_red).performClick();
        View drawView = activity.findViewById(R.id.graffiti_draw_view);
        // The black 400x300 photo is fitted into the view and centred.
        float scale = Math.min(drawView.getWidth() / 400f, drawView.getHeight() / 300f);
        // Example: in an 800x900 view, scale = min(2, 3) = 2, the image spans 800x600, left = 0
        // and top = (900 - 600) / 2 = 150.
        float left = (drawView.getWidth() - 400 * scale) / 2, top = (drawView.getHeight() - 300 * scale) / 2;

        // The first stroke leaves the image at its top edge and is lifted there.
        touch(drawView, MotionEvent.ACTION_DOWN, left + 40 * scale, top + 30 * scale);
        touch(drawView, MotionEvent.ACTION_MOVE, left + 80 * scale, top + 30 * scale);
        touch(drawView, MotionEvent.ACTION_MOVE, left + 160 * scale, top + 30 * scale);
        // top - 50 is 50 view pixels above the image, outside it.
        touch(drawView, MotionEvent.ACTION_MOVE, left + 160 * scale, top - 50);
        touch(drawView, MotionEvent.ACTION_UP, left + 160 * scale, top - 50);
        // The second begins below the image and moves into it.
        touch(drawView, MotionEvent.ACTION_DOWN, left + 360 * scale, top + 300 * scale + 50);
        touch(drawView, MotionEvent.ACTION_MOVE, left + 360 * scale, top + 270 * scale);
        touch(drawView, MotionEvent.ACTION_MOVE, left + 280 * scale, top + 270 * scale);
        touch(drawView, MotionEvent.ACTION_UP, left + 280 * scale, top + 270 * scale);
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Image point (120, 30) lies on the first stroke, between x 80 and 160 at y 30, and (320,
        // 270) on the second, between x 280 and 360 at y 270. (260, 150) is the midpoint of (160,
        // 30) and (360, 270), where a joining line would pass.
        Bitmap result = shown(activity);
        assertNotEquals(Color.BLACK, result.getPixel(120, 30));
        assertNotEquals(Color.BLACK, result.getPixel(320, 270));
        // Nothing joins the end of the first stroke to the start of the second.
        assertEquals(Color.BLACK, result.getPixel(260, 150));
    }

    @Test
    public void backCancelsTheToolAndKeepsThePhoto() throws Exception {
        EditorActivity activity = openGraffiti(32);
        Bitmap original = shown(activity);

        // Back is pressed with nothing drawn.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertNull(activity.findViewById(R.id.graffiti_plugin));
        assertSame(original, shown(activity));
        // The tool's panel is hidden too.
        assertEquals(View.GONE, activity.findViewById(R.id.editor_graffiti_panel).getVisibility());
        // Back closed only the tool, not the activity.
        assertTrue(!activity.isFinishing());
    }
}
