/*
 * Drives InputActivity under Robolectric with the text to edit passed as an intent extra, and
 * checks three behaviours. Confirm starts disabled, turns on once the text changes, and hands the
 * new text back as an OK result. Cancelling an edited text raises a dialog whose negative button
 * keeps the screen open and whose positive button finishes it. Input beyond 10000 characters is
 * cut. Each test builds its own activity through start, so no state carries over between tests.
 */
package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    /**
     * Builds the activity and runs it through create, start and resume (setup), with the text
     * under the extra_source_content key; callers take the instance with get.
     */
    private static ActivityController<InputActivity> start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
                .putExtra("extra_source_content", text);
        return Robolectric.buildActivity(InputActivity.class, intent).setup();
    }

    @Test
    public void anEditedTextIsHandedBackOnConfirm() {
        InputActivity activity = start("old note").get();
        TextView confirm = activity.findViewById(R.id.confirm_btn);
        // While the text still equals the source text, confirming is off.
        assertFalse(confirm.isEnabled());
        ((EditText) activity.findViewById(R.id.input_view)).setText("new note");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(activity.isFinishing());
        // The result is read from the shadow, since a real activity exposes neither its result
        // code nor its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("new note", shadowOf(activity).getResultIntent().getStringExtra("result_key_content"));
    }

    @Test
    public void cancellingAnEditAsksFirstAndOnlyDiscardCloses() {
        InputActivity activity = start("old note").get();
        ((EditText) activity.findViewById(R.id.input_view)).setText("changed");
        activity.findViewById(R.id.cancel_action).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // NEGATIVE dismisses the prompt without finishing, which leaves a second route to the same
        // prompt, the back press, to be tried.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTextIsCutAtTenThousandCharacters() {
        InputActivity activity = start("").get();
        EditText input = activity.findViewById(R.id.input_view);
        StringBuilder text = new StringBuilder();
        // 10005 characters is five past the limit, so the assertion sees a cut to 10000 rather
        // than a text that merely fits.
        for (int i = 0; i < 10005; i++) {
            text.append('a');
        }
        input.setText(text);
        assertEquals(10000, input.getText().length());
    }

    /**
     * A local helper, because this file does not static-import Shadows.shadowOf and names the
     * fully qualified types instead.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
