/*
 * Tests the auto-slim screen. Before each test it logs in and marks the slim video as played;
 * after each test it turns auto slim and sync off and clears the fake StatFs figures. open()
 * registers fake storage for the external storage directory with 1000 blocks in total. It then
 * polls until the bottom text is filled. With 500 blocks free, confirming the dialog must turn on
 * both auto slim and sync. With auto slim already on and 100 blocks free, the button must lead to
 * SlimSettingActivity.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.common.util.SizeFormatter;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.slim.MediaSlimer;

/** The auto-slim screen: it splits the phone's storage and turns auto slim on, with backup. */
@RunWith(RobolectricTestRunner.class)
public class SlimActivityTest {
    private SessionModel session;

    @Before
    public void signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        session = AccountManager.getSessionModel();
        // Set before every test and cleared again in reset(), so each screen opens with this flag
        // on.
        session.setSlimVideoPlayed(true);
    }

    @After
    public void reset() {
        session.setSlimVideoPlayed(false);
        session.setAutoSlimEnabled(false);
        session.setSyncEnable(false);
        ShadowStatFs.reset();
    }

    /** A phone of 1000 blocks, the given number of them free. */
    private SlimActivity open(int freeBlocks) {
        // Free and available blocks are both freeBlocks; byte sizes are blocks ×
        // ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, freeBlocks, freeBlocks);
        SlimActivity activity = Robolectric.buildActivity(SlimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlimActivity.class)).setup().get();
        // At most 100 rounds of idling plus a 20 ms sleep. The loop stops as soon as the bottom
        // text is set, and does not fail on timeout.
        for (int i = 0; i < 100 && text(activity, R.id.bottom_text).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return activity;
    }

    @Test
    public void showsTheStorageAndTurnsAutoSlimOnWithBackup() {
        SlimActivity activity = open(500);
        long free = 500L * ShadowStatFs.BLOCK_SIZE;
        // The photo size is computed here the same way as on the screen, so the expected text does
        // not depend on what the library holds. The three values are photos, free − photos and
        // free.
        long photos = MediaSlimer.loadPhotoSize(ServiceLocator.getInstance().get("session_lib_model")).toBlocking().single();
        assertEquals(activity.getString(R.string.cleaner_bottom_text, SizeFormatter.format(photos),
                SizeFormatter.format(free - photos), SizeFormatter.format(free)), text(activity, R.id.bottom_text));

        activity.findViewById(R.id.auto_optimize_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the updates posted after confirming have run before the session and the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(session.isAutoSlimEnabled());
        assertTrue(session.isSyncEnable());
        assertEquals(View.GONE, activity.findViewById(R.id.auto_optimize_button).getVisibility());
        assertEquals(activity.getString(R.string.autoOptimize_opened_description), text(activity, R.id.info_text));
    }

    @Test
    public void withLittleSpaceLeftItOffersTheSlimSettings() {
        // Auto slim is on before the screen opens, and only 100 of the 1000 blocks are free.
        session.setAutoSlimEnabled(true);
        SlimActivity activity = open(100);

        TextView button = activity.findViewById(R.id.auto_optimize_button);
        assertEquals(activity.getString(R.string.autoOptimize_complete_less_than_thirty_button), button.getText().toString());
        button.performClick();
        assertEquals(SlimSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(SlimActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a failure rather than letting the test go on with the
            // work unfinished.
            throw new AssertionError(e);
        }
    }
}
