package lorriren.ui.feature.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.R;

/** The guest first-run screen: once its init completes it closes and opens the guest main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuestInitActivityTest {

    @Test
    public void finishedInitClosesTheScreenAndOpensGuestMain() {
        GuestInitActivity activity = Robolectric.buildActivity(GuestInitActivity.class,
                new Intent().putExtra("from", "launch")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.guest.activity.GuestMainActivity", next.getComponent().getClassName());
        assertTrue(activity.getIntent().getBooleanExtra("Dead", false));
    }

    @Test
    public void firstBackPressOnlyWarnsThatTheAppWillQuit() {
        ActivityController<GuestInitActivity> controller = Robolectric.buildActivity(GuestInitActivity.class).create();
        GuestInitActivity activity = controller.get();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.android_toast_willQuit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
