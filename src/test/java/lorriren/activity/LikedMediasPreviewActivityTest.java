/*
 * Opens the liked-media preview with two sections, the first holding two media and the second one,
 * and the key of the second media as the start. After one looper pass the activity must still be
 * running and show that media. Once the social panel's title has text, it must read the
 * zero-comment string. A fling must then cross from the end of the first section to the single
 * media of the second.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.model.data.StreamMedia;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class LikedMediasPreviewActivityTest {

    /**
     * The liked photos' preview opens on the tapped one with its social panel filled, and pages on
     * a fling across sections.
     */
    @Test
    public void opensOnTheTappedMediaAndPagesAcrossSections() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<StreamMedia> first = Arrays.asList(media(1), media(2));
        List<StreamMedia> second = Collections.singletonList(media(3));
        // The start is passed as the key's string form, so the preview has to find that media by
        // key across both sections.
        NavUtils.gotoLikedMediaPreview(host, first.get(1).getKey().toString(),
                Arrays.asList(new MediaSection(first, null), new MediaSection(second, null)));
        Intent intent = shadowOf(host).getNextStartedActivity();
        LikedMediasPreviewActivity activity = Robolectric.buildActivity(LikedMediasPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(first.get(1), activity.screen.getCurrentMedia());
        // The social panel's title counts the comments of its one list, once its load has come back.
        TextView panelTitle = activity.findViewById(R.id.tv_title);
        // MainLooperWait keeps polling until the title has text, because the comment load finishes
        // after setup returns.
        app.testing.MainLooperWait.await(() -> panelTitle.length() > 0);
        assertEquals(activity.getString(R.string.streams_info_commentCount, 0),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        assertEquals(second.get(0), activity.screen.getCurrentMedia());
    }

    private static StreamMedia media(long id) {
        // Every media shares 7 as its first argument and differs only in id and md5; 3 gives
        // md5-3.
        return new StreamMedia(7, id, 0, "md5-" + id, "jpg", 10, 0, 0, null, 0, 0, 0, null, 0, null, null, 9, 9);
    }
}
