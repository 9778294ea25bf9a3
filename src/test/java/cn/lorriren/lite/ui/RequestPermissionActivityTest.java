/*
 * Tests the permission request screen's outcomes. When every entry of Permissions.permissions is
 * already granted, it finishes with RESULT_OK during setup. Otherwise it asks through a fragment
 * tagged "RxPermissions". The tests call that fragment's onRequestPermissionsResult directly.
 * Denying every permission, or only one, ends with RESULT_CANCELED, and the full denial is also
 * checked to set PERMISSION_DENIED in the settings cache.
 */
package cn.lorriren.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.util3.Permissions;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void grantedPermissionsFinishWithOk() {
        // Granting before the screen is built means nothing is left to ask, so it can finish
        // during setup.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Permissions.permissions);
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusalIsStoredAndFinishesCanceled() {
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        // With nothing granted, the screen adds this fragment to ask; the test reaches it by tag
        // and answers in place of the system dialog.
        Fragment asker = activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // The results array has one entry per requested permission, in the same order, as the
        // platform's callback does.
        int[] denied = new int[Permissions.permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asker.onRequestPermissionsResult(42, Permissions.permissions, denied);
        // Idling the main looper runs whatever the answer posted, so the finish and the stored
        // flag are visible below.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        // The refusal is kept in the settings cache, which is shared between tests, and is left
        // set when this test ends.
        assertTrue(SettingsStore.getInstance().configCache.getBoolean(SettingKey.PERMISSION_DENIED));
    }

    @Test
    public void oneRefusalAmongGrantsFinishesCanceled() {
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        Fragment asker = activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so only the first entry needs
        // changing to make one refusal among grants.
        int[] results = new int[Permissions.permissions.length];
        results[0] = PackageManager.PERMISSION_DENIED; // the first is refused, the others granted
        asker.onRequestPermissionsResult(42, Permissions.permissions, results);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
