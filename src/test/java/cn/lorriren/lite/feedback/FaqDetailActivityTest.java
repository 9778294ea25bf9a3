/*
 * Checks the FAQ detail screen end to end. It is opened with the first child of a FaqItem built
 * from a nested NCommonFeedback tree, and it must show that item's title and its answer as plain
 * text. Its menu then opens the feedback poster, marked as coming from the FAQ. When the poster
 * returns RESULT_OK, the detail screen finishes and hands the posted feedback's id back to its own
 * caller.
 */
package cn.lorriren.lite.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import cn.lorriren.network.entity.NCommonFeedback;
import s.b.model.FaqItem;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FaqDetailActivityTest {

    @Test
    public void showsTheQuestionAndHandsASentFeedbackBackToItsCaller() {
        // as the FAQ list opens it: the first child of the tapped item, from the server's tree
        FaqItem section = FaqItem.CREATOR.fromCommonFeedback(new NCommonFeedback("Backup", null,
                Collections.singletonList(new NCommonFeedback("Why wait?", "<b>Wi-Fi</b> only", null))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqDetailActivity.class)
                .putExtra("data", section.getChildren().get(0));
        // setup() runs create, start and resume, so the views are filled before they are read.
        FaqDetailActivity activity = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup().get();

        assertEquals("Why wait?", ((TextView) activity.findViewById(R.id.faq_title)).getText().toString());
        // The answer is given as markup, "<b>Wi-Fi</b> only", so this passes only if the tags are
        // rendered away rather than shown as raw text.
        assertEquals("Wi-Fi only", ((TextView) activity.findViewById(R.id.faq_content)).getText().toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_enter_feedback));
        ShadowActivity shadow = shadowOf(activity);
        Intent poster = shadow.getNextStartedActivity();
        assertEquals(FeedbackPosterActivity.class.getName(), poster.getComponent().getClassName());
        // The "from" extra is how the poster is told it was opened from the FAQ.
        assertEquals("faq", poster.getStringExtra("from"));

        Intent posted = new Intent().putExtra("id", 9);
        // The shadow delivers this result to the activity as if the poster had finished, matching
        // it to the request that started the poster.
        shadow.receiveResult(poster, Activity.RESULT_OK, posted);
        assertTrue(activity.isFinishing());
        // The default 0 would show here if the result intent did not carry the poster's id of 9.
        assertEquals(9, shadow.getResultIntent().getIntExtra("id", 0));
    }
}
