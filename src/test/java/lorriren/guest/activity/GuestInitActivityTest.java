/*
 * Runs the guest first-run screen against the Gallery provider from DeviceMediaModelTest. It
 * checks that the guest library ends up holding three items and that the screen shows that count
 * and finishes. It also checks that exactly one event is posted on the splash bus, which the test
 * listens to for its whole run.
 */
package lorriren.guest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.App;
import lorriren.R;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.LibModel;
import lorriren.presentation.ServiceLocator;
import lorriren.util.SplashEventBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The guest module's first-run screen: it imports the device's media, then closes and posts event 8. */
@RunWith(RobolectricTestRunner.class)
public class GuestInitActivityTest {
    private final List<Integer> events = new ArrayList<>();
    /**
     * Collects each posted event, so the assertion can check both which event came and that it
     * came only once.
     */
    private final SplashEventBus.Event.Listener listener = events::add;

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Fresh guest models, so the count below holds only what this run imports.
        App.getInstance().initGuestModels();
        SplashEventBus.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        // The bus is a singleton, so the listener is removed to keep it out of later tests.
        SplashEventBus.getInstance().unregister(listener);
        RxJavaHooks.reset();
    }

    @Test
    public void importsTheDevicesMediaThenClosesAndPostsEight() {
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        GuestInitActivity activity = Robolectric.buildActivity(GuestInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LibModel guestLib = ServiceLocator.getInstance().get("guest_lib_model");
        assertEquals(3, guestLib.queryLocalMedia().size());
        // The progress label is the string followed by a space and the imported count.
        assertEquals(activity.getString(R.string.initing_library) + " 3", activity.screen.tvInit.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(List.of(8), events);
    }
}
