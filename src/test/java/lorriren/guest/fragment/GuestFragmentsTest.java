/*
 * Hosts each guest tab fragment alone in a blank FragmentActivity and clicks its buttons.
 * Destinations are read from the starts the activity's shadow records, and join prompts from the
 * latest dialog, by the description each one shows.
 */
package lorriren.guest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorriren.R;

/** The guest tabs: what they show and where their buttons lead a guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestFragmentsTest {

    /**
     * The host built by the latest show call; the assertions read started activities and strings
     * through it.
     */
    private FragmentActivity activity;

    /**
     * commitNow adds the fragment at once, so its view exists when this returns; the idle runs
     * anything the fragment posted.
     */
    private Fragment show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Leaves the prompt open; a test that clicks again dismisses it first.
     */
    private void assertJoinPromptSays(int descriptionRes) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView description = prompt.findViewById(R.id.description);
        assertEquals(activity.getString(descriptionRes), description.getText().toString());
    }

    @Test
    public void mineShowsASloganAndOpensFeedbackAndGuestSettings() {
        Fragment fragment = show(new GuestMineFragment());
        String slogan = ((TextView) fragment.getView().findViewById(R.id.slogan)).getText().toString();
        // Any entry of the slogan array passes, so the test does not depend on which one is shown.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.setting_slogon)).contains(slogan));

        fragment.getView().findViewById(R.id.feedback_item).performClick();
        assertEquals("tc.lorriren.feedback.FeedbackActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.setting_item).performClick();
        assertEquals("lorriren.guest.activity.GuestSettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        fragment.getView().findViewById(R.id.login_btn).performClick();
        // Joining from the mine tab opens the prompt worded for cloud storage.
        assertJoinPromptSays(R.string.guest_login_scene_cloud_storage_description);
    }

    @Test
    public void recommendCardsAndSearchAskTheGuestToJoin() {
        Fragment fragment = show(new GuestRecommendFragment());
        fragment.getView().findViewById(R.id.card3).performClick();
        assertJoinPromptSays(R.string.guest_login_scene_secret_description);
        ShadowDialog.getLatestDialog().dismiss();

        fragment.getView().findViewById(R.id.search).performClick();
        assertJoinPromptSays(R.string.guest_login_scene_search_description);
    }

    @Test
    public void streamListCreateButtonAsksTheGuestToJoin() {
        Fragment fragment = show(new GuestStreamListFragment());
        fragment.getView().findViewById(R.id.create_stream_btn).performClick();
        assertJoinPromptSays(R.string.guest_login_scene_stream_description);
    }
}
