/*
 * Checks that the cancel button of the story-title screen finishes it with RESULT_CANCELED. The
 * screen is started through Robolectric with an intent that carries one media id under "mediaIds".
 */
package lorriren.ui.feature.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryTitleActivityTest {

    @Test
    public void cancelClosesWithoutATitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTitleActivity.class)
                .putExtra("mediaIds", new long[]{3L});
        StoryTitleActivity activity = Robolectric.buildActivity(StoryTitleActivity.class, intent).setup().get();

        // The main looper is idled before and after the click so that any posted work runs first,
        // and isFinishing and the result code are read only once the click has been fully handled.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
