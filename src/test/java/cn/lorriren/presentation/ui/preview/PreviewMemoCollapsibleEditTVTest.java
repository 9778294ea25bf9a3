/*
 * Checks the memo text view in a preview. After updateText with true, the shown text gains three
 * trailing spaces that carry a ClickableSpan. Clicking that span returns the plain text for
 * editing. Tapping the expand toggle calls the expand callback and switches its label.
 */
package cn.lorriren.presentation.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.ResourceIds;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PreviewMemoCollapsibleEditTVTest {

    @Test
    public void aMemoGetsTheEditIconThatReopensItForEditingAndExpands() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewMemoCollapsibleEditTV memo = new PreviewMemoCollapsibleEditTV(activity);
        activity.setContentView(memo);
        memo.updateText("Beach day", true);
        // Idling runs the work the view posted while updating its text, before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beach day   ", memo.getText());

        Editable text = ((TextView) memo.findViewById(ResourceIds.content_text)).getEditableText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // spans[0] throws if updateText added no ClickableSpan to the content text.
        spans[0].onClick(memo);
        assertEquals("Beach day", memo.getText());

        boolean[] expanded = {false};
        memo.setExpandTextOnExpandCallback(() -> {
            expanded[0] = true;
            // The callback is a Kotlin function returning Unit, so Java code must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        TextView toggle = memo.findViewById(ResourceIds.expand_text);
        toggle.performClick();
        assertTrue(expanded[0]);
        // The label changes to the collapse text once the memo is expanded.
        assertEquals("收起", toggle.getText().toString());
    }
}
