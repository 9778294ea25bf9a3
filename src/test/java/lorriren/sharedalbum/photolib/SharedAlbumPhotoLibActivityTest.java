/*
 * Checks that the stream photo library page shows the photos stored locally for a stream. The test
 * logs in and swaps the API bean for a proxy that returns null from every call, so all content
 * must come from the stream model. It saves stream 42 and three of its media, then opens the page
 * through `Navigator` by replaying the intent it started. It waits until the mosaic adapter holds
 * three media and compares their ids. `tearDown` closes the activity and puts the original API
 * bean back.
 */
package lorriren.sharedalbum.photolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.Navigator;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.presentation.widget.mosaic.MosaicView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SharedAlbumPhotoLibActivityTest {
    /**
     * The API bean in place before the test, restored by `tearDown`.
     */
    private Object api;
    private ActivityController<SharedAlbumPhotoLibActivity> controller;

    /**
     * Both steps are guarded because the test can fail before the controller or the saved API bean
     * is set.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (api != null) {
            ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static StreamMedia media(long mediaId) {
        // Each media gets a time one minute past a fixed base per id; for id 101 that is
        // 1,600,000,000,000 + 101 × 60,000 = 1,600,006,060,000.
        long day = 1_600_000_000_000L + mediaId * 60_000L;
        return new StreamMedia(42, mediaId, day, "md5-" + mediaId, "jpg", 1000, day, day, null, day, 0, 0, "",
                0, "token", "fid-" + mediaId, 7, 7);
    }

    @Test
    public void theFeedsPhotoLibListsTheStreamsPhotos() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        api = app.getBean(BeanKeys.BEAN_API);
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> null));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(42, Stream.TYPE_ALBUM);
        stream.name = "Trip";
        stream.owner = 7;
        model.saveStreamList(Collections.singletonList(stream));
        // The media are inserted on a separate thread that is joined, so all three are stored
        // before the page opens.
        Thread saver = new Thread(() -> model.insertCloudStreamMedia(42, Arrays.asList(media(101), media(102), media(103))));
        saver.start();
        saver.join();

        Navigator.openStreamPhotoLib(app, 42);
        // The page is built from the intent `Navigator` just started, with the same extras the app
        // would pass.
        controller = Robolectric.buildActivity(SharedAlbumPhotoLibActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MosaicView grid = controller.get().findViewById(R.id.mosaic_view);
        // Polls until the adapter exists and holds all three media, since they are loaded
        // asynchronously.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getMediaList().size() == 3);

        List<Long> shown = new ArrayList<>();
        for (Media media : grid.getAdapter().getMediaList()) {
            shown.add(((StreamMedia) media).mediaId);
        }
        // The ids are sorted because the test checks which photos are shown, not their order.
        Collections.sort(shown);
        assertEquals(Arrays.asList(101L, 102L, 103L), shown);
    }
}
