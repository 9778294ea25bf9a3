/*
 * Checks that FeedMultiImageView, taken from the stream entry row layout, loads each image of an
 * ImageGroup through the MediaLoader and RequestManager given to setImages. A loader subclass
 * records, in order, each call's manager and media instead of loading. One list therefore shows
 * both which objects were used and the order of the medias.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedMultiImageViewTest {

    /** A stream row's covers load through the row's own loader and request manager. */
    @Test
    public void coversLoadThroughTheRowsLoaderAndRequestManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedMultiImageView view = LayoutInflater.from(activity).inflate(R.layout.item_stream_entry, null)
                .findViewById(R.id.images);
        RequestManager requestManager = Glide.with(activity);
        List<Object> loads = new ArrayList<>();
        // Overriding loadMediaThumb keeps any file from being loaded. Each call adds two entries,
        // the manager and then the media.
        MediaLoader loader = new MediaLoader(activity) {
            @Override
            public void loadMediaThumb(RequestManager manager, Media media, ImageView target, int size) {
                loads.add(manager);
                loads.add(media);
            }
        };
        Media first = new LocalMedia(1, "/sdcard/DCIM/1.jpg", 1, 1, "jpg", 1, 1, 0, 0, 0);
        Media second = new LocalMedia(2, "/sdcard/DCIM/2.jpg", 1, 1, "jpg", 1, 1, 0, 0, 0);

        // With two medias in the group, two calls are recorded, giving four entries in pairs.
        view.setImages(loader, requestManager, new FeedMultiImageView.ImageGroup(Arrays.asList(first, second), 2));

        assertEquals(Arrays.asList(requestManager, first, requestManager, second), loads);
    }
}
