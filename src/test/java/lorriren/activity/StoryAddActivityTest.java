package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoStoryMedias(story, new Resource[]{Resource.ofMedia(1), Resource.ofMedia(2)}, 7);
        Intent opened = shadowOf(story).getNextStartedActivityForResult().intent;
        StoryAddActivity activity = Robolectric.buildActivity(StoryAddActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getParcelableArrayExtra("resources").length);
        assertTrue(activity.isFinishing());
    }
}
