/*
 * Drives the editor's filter tool under Robolectric. openFilter writes a 400x300 JPEG, registers
 * it as local media, opens the editor and enters the tool. tapFilter clicks a filter item in
 * filter_bar, found by its position tag. Tests compare the editor's preview, the tool's own
 * preview and EditorSettings.filterIndex; that static field outlives the activity, so tearDown
 * sets it back to 0.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.FilterAdapter;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.EditorSettings;
import lorriren.xeditor.R;

/** The editor's filter tool: the filters of assets/filters.json over the photo. */
@RunWith(RobolectricTestRunner.class)
public class PrettifyPluginTest {
    /**
     * Null until openFilter builds an activity.
     */
    private ActivityController<EditorActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // A static value would carry a chosen filter into the next test; resetting it makes the
        // tests independent of their order.
        EditorSettings.filterIndex = 0;
    }

    private EditorActivity openFilter(long localId) throws Exception {
        // localId keeps each test's file and media row apart; the JPEG is written first so
        // file.length() gives the row its real size.
        File file = new File(App.getInstance().getCacheDir(), "prettify" + localId + ".jpg");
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
        activity.findViewById(R.id.editor_tool_filter).performClick();
        activity.findViewById(R.id.editor_filter_panel).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every main-looper task due within the next two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    /** The image the tool itself shows, the second editor_preview of the screen. */
    private static Bitmap toolShown(EditorActivity activity) {
        View tool = activity.findViewById(R.id.prettify_plugin);
        return ((BitmapDrawable) ((ImageView) tool.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    private static void tapFilter(EditorActivity activity, int position) {
        RecyclerView bar = activity.findViewById(R.id.filter_bar);
        // Items carry their adapter position as their tag; findViewWithTag returns null for an
        // item not laid out, and performClick would then throw.
        bar.findViewWithTag(position).performClick();
        idle();
    }

    @Test
    public void aFilterConfirmedBecomesThePhoto() throws Exception {
        EditorActivity activity = openFilter(51);
        Bitmap original = shown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prettify_plugin).getVisibility());

        tapFilter(activity, 1);
        // Tapping a filter replaces the tool's preview, not yet the editor's photo.
        assertNotSame(original, toolShown(activity));
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertNull(activity.findViewById(R.id.prettify_plugin));
        assertNotSame(original, shown(activity));
        assertEquals(400, shown(activity).getWidth());
        // Confirming stores the tapped position, 1, as the chosen filter.
        assertEquals(1, EditorSettings.filterIndex);
    }

    @Test
    public void aCategoryTabSelectsItsFirstFilter() throws Exception {
        EditorActivity activity = openFilter(52);
        // The category layout's first child is the group holding one tab per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_category_layout)).getChildAt(0);

        // the tabs: selfie (filters 1, 2), scenery (3, 4), food, art, style
        tabs.getChildAt(1).performClick();
        idle();

        RecyclerView bar = activity.findViewById(R.id.filter_bar);
        // The scenery tab selects its first filter, keyed sky and labelled Sky.
        assertEquals("sky", ((FilterAdapter) bar.getAdapter()).getSelectedKey());
        assertEquals("Sky", ((TextView) activity.findViewById(R.id.filter_anim_des)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // The filter shows only in the tool's preview until confirmed, so the two bitmaps differ.
        assertNotSame(shown(activity), toolShown(activity));
    }

    @Test
    public void cancelDropsTheFilter() throws Exception {
        EditorActivity activity = openFilter(53);
        Bitmap original = shown(activity);

        tapFilter(activity, 2);
        activity.findViewById(R.id.cancel_btn).performClick();
        idle();

        assertNull(activity.findViewById(R.id.prettify_plugin));
        assertSame(original, shown(activity));
        // filterIndex stays 0: cancelling does not store the tapped position, 2.
        assertEquals(0, EditorSettings.filterIndex);
    }
}
