/*
 * Checks that the comment dialog's commit button follows the text field. With text it is enabled
 * and hands the typed text to the result listener; with an empty field it is disabled and drawn at
 * half alpha. The dialog is hosted by a plain Activity and shown before its views are looked up.
 */
package cn.lorriren.lite.ui.space.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    @Test
    public void commitIsEnabledOnlyWithTextAndHandsTheTextOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDialog dialog = new CommentDialog(activity, "Ann");
        StringBuilder committed = new StringBuilder();
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        dialog.setResultListener(text -> {
            committed.append(text);
            return Unit.INSTANCE;
        });
        dialog.show();
        EditText edit = dialog.findViewById(R.id.edit_comment);
        View commit = dialog.findViewById(R.id.btn_commit);

        edit.setText("nice shot");
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertEquals("nice shot", committed.toString());

        // Clearing the field after a commit checks that the button turns back off.
        edit.setText("");
        assertFalse(commit.isEnabled());
        assertEquals(0.5f, commit.getAlpha(), 0f);
    }
}
