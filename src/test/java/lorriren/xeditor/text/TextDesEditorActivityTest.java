/*
 * Tests TextDesEditorActivity's static start and the result it returns. The host activity records
 * each start for result, and the test builds the editor from the recorded intent. Once one editor
 * is open, a second start records nothing until that editor is cancelled or backed out of. Each
 * test therefore leaves its editor closed so the next one can open.
 */
package lorriren.xeditor.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import lorriren.xeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TextDesEditorActivityTest {

    /**
     * A field initializer, so JUnit builds a fresh host for every test method.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private TextDesEditorActivity open(String text) {
        // Starts with request code 5 and white, and returns the editor built from the intent the
        // host recorded.
        TextDesEditorActivity.start(host, 5, text, Color.WHITE);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TextDesEditorActivity.class, started).setup().get();
    }

    @Test
    public void theEditedCaptionAndPickedColourGoBackToTheCaller() {
        TextDesEditorActivity editor = open("Hello");
        EditText input = editor.findViewById(R.id.text_editor_input);
        assertEquals("Hello", input.getText().toString());

        // The surrounding spaces check that confirm trims the caption to "Sea view".
        input.setText("  Sea view  ");
        editor.findViewById(R.id.graffiti_blue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.text_editor_confirm).performClick();

        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Sea view", result.getStringExtra("editor_extra_text"));
        // Picking graffiti_blue must return colour index 2 and the colour parsed from that hex
        // string.
        assertEquals(2, result.getIntExtra("editor_extra_des_color_index", -1));
        assertEquals(Color.parseColor("#5ed7fe"), result.getIntExtra("editor_extra_des_color", 0));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSecondStartWhileOpenIsDroppedAndCancelReopensTheWay() {
        TextDesEditorActivity editor = open("One");
        // The first editor is still open, so this start records no intent and the next read
        // returns null.
        TextDesEditorActivity.start(host, 6, "Two", Color.BLACK);
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        editor.findViewById(R.id.text_editor_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Request code 7 reaching the host shows that cancelling let starts through again.
        TextDesEditorActivity.start(host, 7, "Three", Color.BLACK);
        assertEquals(7, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void leavingWithBackReopensTheWay() {
        TextDesEditorActivity.start(host, 5, "One", Color.WHITE);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<TextDesEditorActivity> editor = Robolectric.buildActivity(TextDesEditorActivity.class, started).setup();

        // Back, then the rest of the lifecycle to destroy. The open that follows must succeed.
        editor.get().onBackPressed();
        editor.pause().stop().destroy();

        TextDesEditorActivity reopened = open("Two");
        assertEquals("Two", ((EditText) reopened.findViewById(R.id.text_editor_input)).getText().toString());
        reopened.findViewById(R.id.text_editor_cancel).performClick(); // closes it for the next test
    }
}
