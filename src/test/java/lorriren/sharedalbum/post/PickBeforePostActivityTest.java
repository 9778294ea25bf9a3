/*
 * Checks that the album's pick-before-post activity first starts the picker for a result, matched
 * by class name and request code 100. The picker's answer is fed back through the shadow activity.
 * The test then expects the post page to receive the album id and the media ids, and the activity
 * to finish.
 */
package lorriren.sharedalbum.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import lorriren.model.data.MediaKey;

/** Before a post the library's picker opens; the media picked go to the album's post page. */
@RunWith(RobolectricTestRunner.class)
public class PickBeforePostActivityTest {

    @Test
    public void thePickedMediaOpenThePostPageOfTheAlbum() {
        PickBeforePostActivity activity = Robolectric.buildActivity(PickBeforePostActivity.class,
                PickBeforePostActivity.createIntent(41)).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("lorriren.activity.PickActivity", pick.intent.getComponent().getClassName());
        assertEquals(100, pick.requestCode);

        // The picker answers with media keys as strings, and keys for cloud media 7 and 9 must
        // come out as ids 7 and 9 in that order.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_media_keys",
                new String[]{MediaKey.ofCloudMedia(7).toString(), MediaKey.ofCloudMedia(9).toString()}));

        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostFeedActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(41, post.getLongExtra("stream_id", 0));
        assertArrayEquals(new long[]{7, 9}, post.getLongArrayExtra("media_ids"));
        assertTrue(activity.isFinishing());
    }
}
