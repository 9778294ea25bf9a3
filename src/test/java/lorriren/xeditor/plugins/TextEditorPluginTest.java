/*
 * Drives the editor's text tool from start to finish under Robolectric. addCaption writes a
 * 400×300 JPEG to the cache, registers it as local media and launches EditorActivity on it. It
 * then opens the caption editor through the text tool and hands that activity's result back to the
 * editor by hand. Each test then confirms the caption or drags it onto the delete icon, and
 * compares the preview bitmap before and after. The editor's controller is shared through a field
 * that addCaption sets and tearDown destroys.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;
import lorriren.xeditor.text.TextDesEditorActivity;
import lorriren.xeditor.text.TextEditorView;

/** The editor's text tool: a caption typed in the caption editor is drawn on the photo; dropped on the delete icon, it goes. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorPluginTest {

    /**
     * Set by addCaption. tearDown destroys the editor it holds after each test.
     */
    private ActivityController<EditorActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Advances the main looper's clock by one second, running posted and delayed tasks that fall
     * due in that window, so UI work settles before the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the text tool, which opens the caption editor; types the caption there and confirms it. */
    private EditorActivity addCaption(long localId, String caption) throws Exception {
        // Each test passes its own id (41, 42), so the cache file and the media row differ between
        // tests.
        File file = new File(App.getInstance().getCacheDir(), "text" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row's id matches the "local-<id>" media_key put on the intent below.
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity activity = controller.get();
        // The editor must have started an activity for result after the tool click, the panel
        // click and idling, as the assertions below check.
        activity.findViewById(R.id.editor_tool_text).performClick();
        activity.findViewById(R.id.editor_text_panel).performClick();
        idle();

        // Robolectric records the start instead of launching it, so the test builds the caption
        // editor from the recorded intent itself.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, started.requestCode);
        assertEquals(TextDesEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<TextDesEditorActivity> captionController =
                Robolectric.buildActivity(TextDesEditorActivity.class, started.intent).setup();
        TextDesEditorActivity captionEditor = captionController.get();
        ((EditText) captionEditor.findViewById(R.id.text_editor_input)).setText(caption);
        captionEditor.findViewById(R.id.text_editor_confirm).performClick();
        // Results are not routed between activities here, so the caption editor's result code and
        // intent are delivered to the editor by hand, with the recorded intent naming the request
        // they answer.
        shadowOf(activity).receiveResult(started.intent, shadowOf(captionEditor).getResultCode(),
                shadowOf(captionEditor).getResultIntent());
        // The caption editor is destroyed before idling, so the editor's response to the result
        // runs with it gone.
        captionController.destroy();
        idle();
        return activity;
    }

    /**
     * Returns the bitmap the preview ImageView currently shows. The tests compare these bitmaps by
     * identity to tell whether a new picture was produced.
     */
    private static Bitmap shown(EditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_preview)).getDrawable()).getBitmap();
    }

    /**
     * Sends one single-pointer event with down time and event time both set to now, in the view's
     * own coordinates, then idles so the view's handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void aConfirmedCaptionIsDrawnOnThePhoto() throws Exception {
        EditorActivity activity = addCaption(41, "Sea view");
        Bitmap original = shown(activity);

        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        // After confirming, the plugin's view is gone from the hierarchy and the bottom bar is
        // shown again. A different bitmap object of the same 400 px width shows that the caption
        // was drawn into a new picture at the photo's size.
        assertNull(activity.findViewById(R.id.text_editor_plugin));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        Bitmap edited = shown(activity);
        assertNotSame(original, edited);
        assertEquals(400, edited.getWidth());
    }

    @Test
    public void aCaptionDroppedOnTheDeleteIconLeavesThePhotoAsItWas() throws Exception {
        EditorActivity activity = addCaption(42, "Gone");
        Bitmap original = shown(activity);
        TextEditorView textView = activity.findViewById(R.id.text_editor_preview);
        View delete = activity.findViewById(R.id.text_delete);
        // The drag starts at the centre of the image rect, where the test expects the caption to
        // be.
        Rect image = textView.getmImageRect();

        touch(textView, MotionEvent.ACTION_DOWN, image.centerX(), image.centerY());
        // A 20 px move is what makes the delete icon visible, as the next assertion checks.
        touch(textView, MotionEvent.ACTION_MOVE, image.centerX(), image.centerY() + 20);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The drop point is the icon's centre, taken from its translation plus half its size.
        float deleteX = delete.getTranslationX() + delete.getWidth() / 2f;
        float deleteY = delete.getTranslationY() + delete.getHeight() / 2f;
        touch(textView, MotionEvent.ACTION_MOVE, deleteX, deleteY);
        touch(textView, MotionEvent.ACTION_UP, deleteX, deleteY);
        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertNull(activity.findViewById(R.id.text_editor_plugin));
        // assertSame: after the caption is dropped on the icon, confirming leaves the very same
        // bitmap in the preview.
        assertSame(original, shown(activity));
    }
}
