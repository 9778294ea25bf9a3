/*
 * Runs the guest first-run screen with IO work made immediate and the guest models rebuilt for
 * this test's application. The first test registers the test gallery provider under the media
 * authority, launches from launch, and checks the import count, the progress text, the next screen
 * and the Dead extra. The second only creates the screen and checks that one back press warns
 * without closing it.
 */
package lorriren.ui.feature.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.R;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.LibModel;
import lorriren.presentation.ServiceLocator;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The guest first-run screen: it imports the device's media into the guest library, then closes and
 * opens the guest main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestInitActivityTest {

    @Before
    public void setUp() {
        // IO-scheduled work runs on the calling thread, so the import finishes during setup and
        // the following idle.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The guest models of this test's application, not of one an earlier test made.
        App.getInstance().initGuestModels();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void initImportsTheDevicesMediaThenClosesTheScreenAndOpensGuestMain() {
        // The count of 3 checked below is what the import makes of the media this provider serves.
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        GuestInitActivity activity = Robolectric.buildActivity(GuestInitActivity.class,
                new Intent().putExtra("from", "launch")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LibModel guestLib = ServiceLocator.getInstance().get("guest_lib_model");
        assertEquals(3, guestLib.queryLocalMedia().size());
        // The progress text is the initializing label followed by a space and the imported count.
        assertEquals(activity.getString(R.string.init_status_isInitializing) + " 3", activity.screen.tvInit.getText().toString());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.guest.activity.GuestMainActivity", next.getComponent().getClassName());
        // The screen marks its own intent with the Dead extra as it closes.
        assertTrue(activity.getIntent().getBooleanExtra("Dead", false));
    }

    @Test
    public void firstBackPressOnlyWarnsThatTheAppWillQuit() {
        ActivityController<GuestInitActivity> controller = Robolectric.buildActivity(GuestInitActivity.class).create();
        GuestInitActivity activity = controller.get();

        // onKeyDown returning true means the back press is consumed instead of closing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.android_toast_willQuit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
