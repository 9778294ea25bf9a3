/*
 * Checks the warning dialog activity that asks for the storage permission. Its positive button
 * starts RequestPermissionActivity with a "permissions" extra, and the answer given there decides
 * whether the dialog closes or is shown again. RecordingSync is registered in ServiceLocator under
 * BEAN_SESSION_SYNC_SPIRIT before the activity starts, and it records the notifications that a
 * grant sends to the sync. A signed-in session at init phase 100 receives both notifications; a
 * test that signs no one in sees the grant close the dialog with no calls recorded. Every
 * controller built here is kept so that tearDown can end it.
 */
package lorriren.presentation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoragePhonePermissionWarningDialogActivityTest {

    /** Records what the granted permission asks of the sync. */
    static class RecordingSync extends SyncManager {
        /**
         * One entry per overridden call, written as "cloudMay " or "device " followed by the
         * reason, in call order; the assertions compare its toString.
         */
        final List<String> calls = new ArrayList<>();

        RecordingSync() {
            // All eleven collaborators are null; the recorder keeps no state beyond its list of
            // calls.
            super(null, null, null, null, null, null, null, null, null, null, null);
        }

        @Override
        public synchronized void setCloudMayChanged(TriggerReason reason) {
            // These calls can arrive while the test thread is polling, which is why the first test
            // waits on the list size instead of asserting at once.
            calls.add("cloudMay " + reason);
        }

        @Override
        public synchronized void setDeviceMediaChanged(TriggerReason reason) {
            calls.add("device " + reason);
        }
    }

    /**
     * Holds the warning activity and each RequestPermissionActivity that answer builds, so all of
     * them are ended after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Runs pause, stop and destroy in that order, the reverse of the create, start and
            // resume done by setup().
            controller.pause().stop().destroy();
        }
    }

    private StoragePhonePermissionWarningDialogActivity start() {
        ActivityController<StoragePhonePermissionWarningDialogActivity> controller =
                Robolectric.buildActivity(StoragePhonePermissionWarningDialogActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Taps the dialog's button and answers the permission request that it starts. */
    private void answer(StoragePhonePermissionWarningDialogActivity activity, int grantResult) {
        // Fetched again on every call: after a denial a new dialog replaces the first, so a cached
        // reference would be stale.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Under Robolectric the click only records the intent; the requester activity is built
        // from that intent by hand below.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.getStringArrayExtra("permissions"));
        ActivityController<RequestPermissionActivity> requester =
                Robolectric.buildActivity(RequestPermissionActivity.class, request).setup();
        controllers.add(requester);
        // Request code 111 matches the one RequestPermissionActivity uses, and the grant result
        // chooses the path the warning activity takes.
        requester.get().onRequestPermissionsResult(111, storage, new int[]{grantResult});
        // Idling delivers the result that the requester passes back to the warning activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onceGrantedTheSignedInLibraryIsScannedAgainAndTheDialogCloses() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).setInitPhase(100);
        RecordingSync sync = new RecordingSync();
        // Registered before start() so that the activity's lookup of the sync finds the recorder.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_SESSION_SYNC_SPIRIT, sync);

        StoragePhonePermissionWarningDialogActivity activity = start();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());

        // Polls for up to 5000 ms of uptime, sleeping 10 ms and draining the main looper on each
        // round, until both calls are recorded.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (sync.calls.size() < 2 && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order is fixed: cloud first, then device, and both carry PERMISSION_GRANTED as their
        // reason.
        assertEquals("[cloudMay PERMISSION_GRANTED, device PERMISSION_GRANTED]", sync.calls.toString());
    }

    @Test
    public void aDenialAsksAgainAndASignedOutUserGetsNoSync() {
        RecordingSync sync = new RecordingSync();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_SESSION_SYNC_SPIRIT, sync);
        StoragePhonePermissionWarningDialogActivity activity = start();
        // Kept so the test can show that a denial puts up a new dialog rather than reusing this
        // one.
        MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();

        answer(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(activity.isFinishing());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());
        // No one is signed in during this test, so even the final grant records no sync call.
        assertEquals("[]", sync.calls.toString());
    }
}
