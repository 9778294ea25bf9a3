/*
 * Drives RequestPermissionActivity through its static createIntent factory and collects every
 * boolean the callback reports into one shared list. Each scenario starts the activity for the
 * storage permission and feeds it results by hand with request code 111. The main looper is then
 * idled so that any posted callback runs before the list is checked. A grant reports true, and so
 * does a permission that is already held; a denial or an empty result array reports false once and
 * shows a toast; every case finishes the activity.
 */
package lorriren.presentation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled by the callback handed to createIntent; both starts in a test report into it, so it
     * is cleared between them.
     */
    private final List<Boolean> results = new ArrayList<>();

    private RequestPermissionActivity start() {
        Intent intent = RequestPermissionActivity.createIntent(RuntimeEnvironment.getApplication(), STORAGE,
                results::add);
        // setup() runs create, start and resume, so the permission request has already been issued
        // when this returns.
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void asksForTheMissingPermissionAndReportsItGranted() {
        RequestPermissionActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks with code 111, and the results fed back below must carry the same
        // code.
        assertEquals(111, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        activity.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The list is read only after idling, because the report may reach the callback through a
        // main-looper post.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), results);
        assertTrue(activity.isFinishing());

        results.clear();
        // With the permission already held, this second start reports true without any
        // onRequestPermissionsResult call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        RequestPermissionActivity granted = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);
        assertTrue(granted.isFinishing());
    }

    @Test
    public void aDenialOrAnInterruptedRequestIsReportedDeniedOnceWithAToast() {
        RequestPermissionActivity activity = start();
        activity.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), results);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        results.clear();
        // An empty grant array, which is what an interrupted request delivers, still reports
        // false, and reports it exactly once.
        start().onRequestPermissionsResult(111, STORAGE, new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), results);
    }
}
