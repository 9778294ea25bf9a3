/*
 * Checks ShowDialogActivity in debug and release builds. open() starts the activity through its
 * static start helper and builds it from the intent that helper launched. It keeps the controller
 * so tearDown can pause, stop and destroy the activity after each test. A debuggable app gets an
 * alert with the given title and message that stays until OK. A non-debuggable app finishes at
 * once.
 */
package com.ss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogActivityTest {
    /**
     * Set only by open(). It stays null in a test that never opens the activity, hence the null
     * check in tearDown.
     */
    private ActivityController<ShowDialogActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ShowDialogActivity open(Application app) {
        // start only queues an intent on the application. The activity itself is built from that
        // intent on the next lines.
        ShowDialogActivity.start(app, "Account", "No client key");
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ShowDialogActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void aDebugBuildShowsTheMessageUntilOkCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the shared application info as debuggable. The finally block clears the bit again
        // even if an assertion fails.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            ShowDialogActivity activity = open(app);

            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Account", shadowOf(dialog).getTitle().toString());
            // The dialog's message is the given text, a newline, then a fixed line of advice.
            assertEquals("No client key\nPlease confirm that account adk is initialized correctly.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // While the dialog is up, the activity must still be alive.
            assertFalse(activity.isFinishing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the dismissal and finish that the click posts. Without
            // it the checks below would see the old state.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void aReleaseBuildClosesAtOnce() {
        // Without the debuggable flag, the activity is already finishing once setup() returns.
        assertTrue(open(RuntimeEnvironment.getApplication()).isFinishing());
    }
}
