/*
 * A Robolectric test of the feedback activity started with a conversation id extra, as the
 * feedback helper starts it. It checks the toolbar title and that the umeng FeedbackFragment in
 * the fragment container received the same id in its arguments. It then clicks the toolbar's
 * navigation button, which has to finish the activity.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.umeng.fb.fragment.FeedbackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** As the feedback helper opens it: the conversation of the extra is shown under the toolbar. */
    @Test
    public void hostsTheConversationOfItsExtraAndItsToolbarGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("conversation_id", "c42");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Feedback", toolbar.getTitle().toString());
        // Setup has already committed the fragment, so it can be found in the container right
        // away.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof FeedbackFragment);
        assertEquals("c42", fragment.getArguments().getString("conversation_id"));

        // Clicks every ImageButton child of the toolbar, among them the navigation button that is
        // expected to close the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
