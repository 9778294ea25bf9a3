/*
 * Checks PermissionHelper's callbacks. After requestPermission, the activity holds a fragment
 * tagged "RxPermissions". The test plays the system's answer by calling that fragment's
 * onRequestPermissionsResult directly, then idles the main looper so the result reaches the
 * callback. A permission already granted is reported without that round trip, and several
 * permissions granted together produce a single onSuccess.
 */
package app.misc;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Appends "granted" or "denied" per call, so the tests can check both which callback ran and
     * how many times.
     */
    private static PermissionHelper.PermissionCallback recordInto(List<String> answers) {
        return new PermissionHelper.PermissionCallback() {
            @Override
            public void onSuccess() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };
    }

    @Test
    public void aRefusedCameraIsReportedDeniedAndAGrantedOnePassesStraightThrough() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // The rationale flag is set for CAMERA; the answer sent is still DENIED, and it is
        // reported as "denied".
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        PermissionHelper.INSTANCE.requestPermission(activity, PermissionHelper.REQUEST_CAMERA, recordInto(answers));
        Fragment asker = activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // The fragment is driven directly, with 42 as the request code, CAMERA as the only
        // permission and DENIED as its result.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("denied", answers.get(0));

        // Once the application holds CAMERA, the second request reports "granted" before it
        // returns, with no looper idling and no fragment answer.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.INSTANCE.requestPermission(activity, PermissionHelper.REQUEST_CAMERA, recordInto(answers));
        assertEquals("granted", answers.get(1));
    }

    @Test
    public void theStartsPermissionsGrantedTogetherAreReportedOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // getPermissions(DEFAULT) supplies exactly the set the request asks for, and each one is
        // answered GRANTED.
        String[] asked = PermissionHelper.INSTANCE.getPermissions(PermissionHelper.DEFAULT);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);

        PermissionHelper.INSTANCE.requestPermission(activity, PermissionHelper.DEFAULT, recordInto(answers));
        Fragment asker = activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, asked, granted);
        ShadowLooper.idleMainLooper();
        // Exactly one entry: the group produces one success, not one per permission.
        assertEquals(List.of("granted"), answers);
    }
}
