/*
 * Checks that launching MomentPageActivity for a mosaic section shows every library medium from
 * that section's day. Three phone photos are stored: two an hour apart and one three days later.
 * The page, opened from a section holding only the evening photo, must list exactly the morning
 * and evening ones. Before each test the IO scheduler is swapped for the immediate one, so library
 * queries finish on the calling thread. Tear-down restores the previous hook and destroys both the
 * opener and the page.
 */
package lorriren.ui.feature.momentpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MomentPageActivityTest {
    /**
     * A millisecond time base; the photos sit at offsets from it of zero, one hour (3,600,000 ms)
     * and three days (3 × 86,400,000 ms).
     */
    private static final long DAY = 1_700_000_000_000L;
    private Func1<Scheduler, Scheduler> ioHook;
    private ActivityController<MomentPageActivity> controller;
    private ActivityController<Activity> opener;

    @Before
    public void runIoOnTheCallingThread() {
        // The previous hook is kept so tear-down can put it back instead of leaving the immediate
        // scheduler in place for later tests.
        ioHook = RxJavaHooks.getOnIOScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Unlike controller, opener is used without a null check, so each test in this class has
        // to build it.
        opener.pause().stop().destroy();
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    @Test
    public void aDaySectionOpensThePageWithThatDaysMedia() {
        LibraryModel library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        LocalMedia morning = new LocalMedia(301, "/sdcard/DCIM/m.jpg", DAY, DAY, "jpg", 10, DAY, 0, 0, 0);
        LocalMedia evening = new LocalMedia(302, "/sdcard/DCIM/e.jpg", DAY + 3_600_000L, DAY, "jpg", 10, DAY, 0, 0, 0);
        LocalMedia later = new LocalMedia(303, "/sdcard/DCIM/l.jpg", DAY + 3 * 86_400_000L, DAY, "jpg", 10, DAY, 0, 0, 0);
        library.insertLocalMediaList(Arrays.asList(morning, evening, later));

        opener = Robolectric.buildActivity(Activity.class).setup();
        // Only the evening photo is passed in, so the morning photo can reach the page only
        // through the page's own lookup of that day in the library.
        MomentPageActivity.launchForDate(opener.get(), new MosaicSection(256, Arrays.<Media>asList(evening), null));
        Intent intent = shadowOf(opener.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MomentPageActivity.class, intent).setup();
        // Idling the main looper lets results posted back to it reach the grid before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Media> shown = ((MosaicView) controller.get().findViewById(R.id.mosaic_view)).getAdapter().getMediaList();
        // Keys are compared as sets because the order of the two items is not checked; the size
        // check below rules out a third item.
        assertEquals(new HashSet<>(Arrays.asList(morning.getKey(), evening.getKey())),
                new HashSet<>(Arrays.asList(shown.get(0).getKey(), shown.get(1).getKey())));
        assertEquals(2, shown.size());
    }
}
