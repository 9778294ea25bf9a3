/*
 * Checks that the permission page shows each permission's state when built and reads it again on
 * resume. It does this by changing the package's requested permissions between a pause and a
 * resume.
 */
package cn.lorriren.lite.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionManageActivityTest {

    @Test
    public void eachRowShowsWhetherItsPermissionIsGrantedAndRefreshesOnResume() {
        ActivityController<PermissionManageActivity> controller = Robolectric.buildActivity(PermissionManageActivity.class).setup();
        PermissionManageActivity activity = controller.get();
        assertEquals("系统权限管理", activity.getTitle().toString());
        // At start the camera row reads as granted.
        assertEquals("已开启", text(activity, R.id.tv_set_camera_permission));

        // The user turns the camera off in the system settings, then comes back.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // Camera is dropped from the requested list, leaving the two storage permissions, and the
        // flags array is cleared.
        info.requestedPermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        info.requestedPermissionsFlags = null;
        // A pause and resume make the page check again; the camera row now shows the
        // go-to-settings text while storage still reads as granted.
        controller.pause().resume();
        assertEquals("去设置", text(activity, R.id.tv_set_camera_permission));
        assertEquals("已开启", text(activity, R.id.tv_set_storage_permission));
    }

    /**
     * Returns the current text of the TextView with the given id.
     */
    private static String text(PermissionManageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
