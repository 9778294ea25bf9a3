/*
 * Opens the stream preview through NavUtils from a bare host activity, with three media of stream
 * 7 and the first as the tapped item. It checks that the screen starts on that item and that a
 * fling on its GL root view moves to the second.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamMedia;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamPreviewActivityTest {

    /** A stream's preview opens on the tapped item and a fling pages to the next one. */
    @Test
    public void opensOnTheTappedMediaAndPagesOnAFling() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<StreamMedia> medias = Arrays.asList(media(1), media(2), media(3));
        // After the share bucket come stream 7, the media list, two false flags and an empty
        // selected-key set; the first media's key picks the starting item.
        NavUtils.gotoStreamPreview(host, (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET), 7,
                medias, false, new HashSet<MediaKey>(), medias.get(0).getKey(), false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        StreamPreviewActivity activity = Robolectric.buildActivity(StreamPreviewActivity.class, intent).setup().get();
        // Runs posted main-thread work so the preview has settled on its first item before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(medias.get(0), activity.screen.getCurrentMedia());

        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        assertEquals(medias.get(1), activity.screen.getCurrentMedia());
    }

    private static StreamMedia media(long id) {
        // Only the stream id 7, the media id and the md5 built from it carry meaning here; the
        // other arguments are fixed values.
        return new StreamMedia(7, id, 0, "md5-" + id, "jpg", 10, 0, 0, null, 0, 0, 0, null, 0, null, null, 9, 9);
    }
}
