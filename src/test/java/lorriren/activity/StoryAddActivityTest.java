/*
 * Robolectric tests of the story photo list, StoryAddActivity, opened as a caller would open it.
 * Each test starts a blank host activity and lets NavUtils.gotoStoryMedias build the start intent
 * for a set of Resource photos. It then sets StoryAddActivity up with that same intent, so the
 * screen reads its extras exactly as the navigator writes them. The main looper is idled before
 * any tap so posted layout work has run. Outcomes are read from the activity's shadow: the result
 * code, the "resources" parcelable array and whether the activity is finishing.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import lorriren.model.data.Resource;
import lorriren.util.NavUtils;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryAddActivityTest {

    /** The story's photo list, opened through the navigator with two photos, hands them back on OK. */
    @Test
    public void okHandsThePhotosBack() {
        // A plain Activity acts as the caller so that its shadow records the
        // startActivityForResult call made by the navigator and nothing is actually launched.
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoStoryMedias(story, new Resource[]{Resource.ofMedia(1), Resource.ofMedia(2)}, 7);
        // getNextStartedActivityForResult takes the recorded intent off the shadow's queue; the
        // request code 7 passed above is not checked in this test.
        Intent opened = shadowOf(story).getNextStartedActivityForResult().intent;
        StoryAddActivity activity = Robolectric.buildActivity(StoryAddActivity.class, opened).setup().get();
        // Idling runs the list's posted layout work, so the OK button and the photo rows are in
        // place before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Two photos go in and, with nothing removed, both come back in the "resources" extra.
        assertEquals(2, shadow.getResultIntent().getParcelableArrayExtra("resources").length);
        assertTrue(activity.isFinishing());
    }

    /** A second tap on a photo's close button while the photo leaves removes no other photo. */
    @Test
    public void aSecondTapOnALeavingPhotosCloseRemovesNothingMore() {
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoStoryMedias(story, new Resource[]{Resource.ofMedia(1), Resource.ofMedia(2), Resource.ofMedia(3)}, 7);
        Intent opened = shadowOf(story).getNextStartedActivityForResult().intent;
        StoryAddActivity activity = Robolectric.buildActivity(StoryAddActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.list_media);
        // Position 1 is the middle one of the three photos; its holder exists only because the
        // earlier idle laid the list out.
        View close = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close);
        close.performClick();
        // The click guard's re-enable runs; the list has not laid the removal out yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // This second click reaches the same close view before the removal has been laid out, so
        // the holder may still report a stale position.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_ok).performClick();
        // Three photos minus the one removed leaves two, which shows the second tap removed
        // nothing further.
        assertEquals(2, shadowOf(activity).getResultIntent().getParcelableArrayExtra("resources").length);
    }
}
