/*
 * Tests the slim guide. tearDown resets RxJava's global hooks and removes the
 * "slim_guide_finished" flag so the tests do not affect each other. In the normal walk, two arrow
 * taps reach the third page, and a third tap finishes the guide and stores the flag. In the guest
 * case, IO work runs on the calling thread, a test gallery and the guest models are set up, and
 * the guide is opened with from=guest. Its third tap must show a sign-in dialog with the size text
 * instead of finishing.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorriren.App;
import lorriren.FileSizeFormatter;
import lorriren.R;
import lorriren.model.DeviceMediaModelTest;
import lorriren.ui.feature.init.GuestInitPresenter;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The slim guide: its arrow walks the three pages and then ends the guide; a guest is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
public class SlimGuideActivityTest {

    @After
    public void tearDown() {
        // The hooks are global, so the immediate IO scheduler set by the guest test would
        // otherwise carry into later tests.
        RxJavaHooks.reset();
        // commit() writes at once, so the next test starts without the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("slim_guide_finished").commit();
    }

    @Test
    public void theArrowWalksThePagesThenEndsTheGuide() {
        SlimGuideActivity activity = Robolectric.buildActivity(SlimGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlimGuideActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_slim_guide);
        View arrow = activity.findViewById(R.id.right_arrow_slim_guide);

        arrow.performClick();
        arrow.performClick();
        // Pager items count from zero, so index 2 is the third page.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        arrow.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("slim_guide_finished", false));
    }

    @Test
    public void aGuestIsAskedToSignInWithTheSizeOfTheLibrary() {
        // With IO work on the calling thread, the presenter and the screen finish loading before
        // the next line runs.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        App.getInstance().initGuestModels();
        // Blocks until the guest progress observable emits its single value.
        new GuestInitPresenter().initProgress().toBlocking().single();

        SlimGuideActivity activity = Robolectric.buildActivity(SlimGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlimGuideActivity.class).putExtra("from", "guest")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.optimze_guide_skip),
                ((TextView) activity.findViewById(R.id.end_button_slim_guide)).getText().toString());

        View arrow = activity.findViewById(R.id.right_arrow_slim_guide);
        arrow.performClick();
        arrow.performClick();
        arrow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text uses the same string resource, filled with
        // FileSizeFormatter.format(30).
        String message = activity.getString(R.string.guest_login_scene_clear_local_des_size, FileSizeFormatter.format(30));
        assertTrue(holdsText(dialog.getWindow().getDecorView(), message));
        // Unlike the normal walk, the guest's third tap leaves the guide open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose text matches
     * exactly; it returns false if none does.
     */
    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
