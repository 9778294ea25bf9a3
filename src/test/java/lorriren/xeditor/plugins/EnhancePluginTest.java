/*
 * Drives the editor's enhance tool under Robolectric. openEnhance writes a 400x300 JPEG, registers
 * it as local media, opens the editor and enters the tool. adjust picks an adjustment and hands
 * its seek bar's listener a user-made progress change. Tests check the reset button, the slider
 * and the tool's visibility, and whether the editor's preview bitmap is replaced. FilterManager's
 * state is reached through getInstance, so tearDown resets it after each test and every test
 * starts without changes.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterManager;

/**
 * The editor's enhance tool. The adjustments' pixel work is native code that the build doesn't
 * have, so their package is instrumented here and that work does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obtatec.gallery.filtershow.filters")
public class EnhancePluginTest {
    /**
     * Null until openEnhance builds an activity.
     */
    private ActivityController<EditorActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Reset even when no activity was built, so the next test starts without changes.
        FilterManager.getInstance().reset();
    }

    /**
     * localId keeps each test's file and media row apart; the JPEG is written first so
     * file.length() gives the row its real size.
     */
    private EditorActivity openEnhance(long localId) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "enhance" + localId + ".jpg");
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
        activity.findViewById(R.id.editor_tool_enhance).performClick();
        activity.findViewById(R.id.editor_enhance_panel).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every main-looper task due within the next second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    /** Chooses the adjustment at index id and slides it to progress, as a user's drag does. */
    private static void adjust(EditorActivity activity, int id, int progress) {
        ((ViewGroup) activity.findViewById(R.id.ll_sub_category_items)).getChildAt(id).performClick();
        // The slider must be visible once an adjustment is chosen; this assert fails early if the
        // click did not open it.
        SeekBar seekBar = activity.findViewById(R.id.enhance_seek_bar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // The listener is called directly with fromUser true, so the tool takes the path of a real
        // drag, not that of a programmatic change.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    @Test
    public void anAdjustmentConfirmedBecomesThePhoto() throws Exception {
        EditorActivity activity = openEnhance(41);
        Bitmap original = shown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enhance_plugin).getVisibility());

        adjust(activity, 1, 80);
        // A nonzero change makes the reset button appear.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editor_plugin_reset).getVisibility());
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertNull(activity.findViewById(R.id.enhance_plugin));
        // Even with the native pixel work doing nothing, confirming puts a new bitmap in place at
        // the same 400x300 size.
        assertNotSame(original, shown(activity));
        assertEquals(400, shown(activity).getWidth());
        assertEquals(300, shown(activity).getHeight());
    }

    @Test
    public void resetThenBackLeavesTheSliderAndThenTheToolWithThePhotoKept() throws Exception {
        EditorActivity activity = openEnhance(42);
        Bitmap original = shown(activity);

        adjust(activity, 0, 20);
        activity.findViewById(R.id.editor_plugin_reset).performClick();
        // Reset clears FilterManager's changes and hides its own button.
        assertFalse(FilterManager.getInstance().hasChanges());
        assertEquals(View.GONE, activity.findViewById(R.id.editor_plugin_reset).getVisibility());
        activity.onBackPressed();
        // The first back closes only the slider; the tool itself stays.
        assertEquals(View.GONE, activity.findViewById(R.id.enhance_seek_bar).getVisibility());
        assertTrue(activity.findViewById(R.id.enhance_plugin) != null);
        // The second back leaves the tool, and the original bitmap instance is still shown.
        activity.onBackPressed();
        idle();

        assertNull(activity.findViewById(R.id.enhance_plugin));
        assertSame(original, shown(activity));
    }
}
