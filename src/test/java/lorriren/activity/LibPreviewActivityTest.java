/*
 * Opens the library preview through NavUtils with three local media, an edit info with editing off
 * and an empty key set, and the second item as the tapped one. The preview activity is then built
 * from the recorded intent. One left fling must move to the third item, and a second fling must
 * leave it there because the list has ended.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.data.EditLibInfo;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class LibPreviewActivityTest {

    /** The library's preview opens on the tapped photo and a left fling pages to the next one. */
    @Test
    public void opensOnTheTappedMediaAndPagesOnAFling() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Media> medias = Arrays.<Media>asList(media(1), media(2), media(3));
        NavUtils.gotoLibPreview(host, (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET),
                medias, new EditLibInfo(false, new HashSet<MediaKey>()), medias.get(1));
        Intent intent = shadowOf(host).getNextStartedActivity();
        LibPreviewActivity activity = Robolectric.buildActivity(LibPreviewActivity.class, intent).setup().get();
        // medias.get(1) was passed as the tapped item, so the preview must open at index 1 and not
        // at the start of the list.
        assertEquals(medias.get(1), activity.screen.getCurrentMedia());

        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        assertEquals(medias.get(2), activity.screen.getCurrentMedia());
        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        // Index 2 is the last of three items, so this fling has nowhere to go.
        assertEquals(medias.get(2), activity.screen.getCurrentMedia());
    }

    private static Media media(long id) {
        // The id fills most numeric fields and the path, so id 2 gives /sdcard/DCIM/2.jpg.
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0);
    }
}
