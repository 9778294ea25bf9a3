/*
 * Drives the editor's mosaic tool under Robolectric. openMosaic writes a red 400x300 JPEG,
 * registers it as local media, opens the editor and enters the tool. touch sends single-pointer
 * motion events to mosaic_draw_view in view coordinates. One test brushes a stroke and confirms
 * it, checking that a new bitmap of the same width replaces the photo; the other backs out and
 * checks the photo is unchanged.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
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

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;

/** The editor's mosaic tool: a brushed stroke confirmed becomes the photo; cancelled, the photo stays. */
@RunWith(RobolectricTestRunner.class)
public class MosaicPluginTest {

    private EditorActivity openMosaic(long localId) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "mosaic" + localId + ".jpg");
        // The source is filled with red before compression.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row is inserted after the file is written, so file.length() is the real size.
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId);
        // setup() takes the activity through create, start, resume and visible before the tool's
        // clicks.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        activity.findViewById(R.id.editor_tool_mosaic).performClick();
        activity.findViewById(R.id.editor_mosaic_panel).performClick();
        // A second of looper time lets the clicks' queued work finish before tests read the draw
        // view's size.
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
    public void aConfirmedBrushStrokeBecomesThePhoto() throws Exception {
        EditorActivity activity = openMosaic(41);
        Bitmap original = shown(activity);
        View drawView = activity.findViewById(R.id.mosaic_draw_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mosaic_plugin).getVisibility());
        // The tool opens with the brush, the type it starts at, selected.
        assertTrue(!activity.findViewById(R.id.brush_mosaic).isEnabled());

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

        assertNull(activity.findViewById(R.id.mosaic_plugin));
        // Closing the tool brings back the bottom bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        assertNotSame(original, shown(activity));
        // The new bitmap keeps the source width of 400.
        assertEquals(400, shown(activity).getWidth());
    }

    @Test
    public void backCancelsTheToolAndKeepsThePhoto() throws Exception {
        EditorActivity activity = openMosaic(42);
        Bitmap original = shown(activity);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertNull(activity.findViewById(R.id.mosaic_plugin));
        // The very bitmap shown before remains, so nothing was applied.
        assertSame(original, shown(activity));
        // Back closed only the tool, not the activity.
        assertTrue(!activity.isFinishing());
    }
}
