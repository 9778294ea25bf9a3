package cn.lorriren.lite.feedback.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.lite.feedback.FeedbackPosterActivity;
import tc.lorriren.R;

/**
 * The feedback poster: its form is the message fragment; submit stays off while the text is blank
 * (spaces and line breaks only) and comes on once there is something to send.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePosterFragmentTest {

    @Test
    public void submitComesOnOnlyForNonBlankText() {
        FeedbackPosterActivity activity = Robolectric.buildActivity(FeedbackPosterActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = activity.findViewById(R.id.setting_help_feedback);
        MenuItem submit = shadowOf(activity).getOptionsMenu().findItem(R.id.action_post_feedback);
        assertFalse(submit.isEnabled());

        text.setText(" \n ");
        assertFalse(submit.isEnabled());

        text.setText("  backup stops  ");
        assertTrue(submit.isEnabled());
    }
}
