/*
 * Tests the shuffling guide screen, started directly with an explicit intent. With a "tag_id"
 * extra naming an album, the screen shows the album's name and media in its mosaic and closes when
 * start is tapped. With no id it finishes at once and shows an "invalid tag id" toast. IO work
 * runs immediately during each test, and tearDown destroys the screen and restores the saved IO
 * hook.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.widget.mosaic.MosaicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ShufflingGuideActivityTest {
    private Func1<Scheduler, Scheduler> ioHook;
    /**
     * Set by start; tearDown needs each test to call it.
     */
    private ActivityController<ShufflingGuideActivity> controller;

    @Before
    public void runIoOnTheCallingThread() {
        ioHook = RxJavaHooks.getOnIOScheduler();
        // Runs the screen's IO loads on the test thread, so the album's contents are present once
        // setup returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    private ShufflingGuideActivity start(Intent intent) {
        // setup runs the screen through create, start and resume, and idle runs what it posted to
        // the main looper.
        controller = Robolectric.buildActivity(ShufflingGuideActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void anAlbumShowsItsNameAndMediaUntilStartIsTapped() {
        LibraryModel library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        TagModel tags = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        LocalMedia first = new LocalMedia(81, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        LocalMedia second = new LocalMedia(82, "/sdcard/DCIM/b.jpg", 1000, 1000, "jpg", 20, 1000, 0, 0, 0);
        library.insertLocalMediaList(Arrays.asList(first, second));
        Album trip = tags.createAlbum("Trip", 100);
        // The album holds both stored media, so the mosaic should list two items.
        tags.setMediaInAlbum(trip.id, Arrays.asList(first, second), true);

        ShufflingGuideActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ShufflingGuideActivity.class)
                .putExtra("tag_id", trip.id).putExtra("from", "album"));

        // The title shows the album's name, read through tag_id.
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        MosaicView mosaic = activity.findViewById(R.id.mosaic_view);
        // Compared as sets, so the mosaic's order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(mosaic.getAdapter().getMediaList()));

        activity.findViewById(R.id.start_btn).performClick();
        // Tapping start closes the guide.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoAlbumOrPersonItCloses() {
        // The intent carries no extras at all, so no album or person is named.
        ShufflingGuideActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ShufflingGuideActivity.class));

        assertTrue(activity.isFinishing());
        assertEquals("invalid tag id", ShadowToast.getTextOfLatestToast());
    }
}
