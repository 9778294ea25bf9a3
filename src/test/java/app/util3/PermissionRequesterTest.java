package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;

import com.tbruyelle.rxpermissions2.Permission;

import multidex.support.context.MultiDexExtensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void aSecondPermanentDenialOpensTheAppSettings() {
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance().configCache.putBoolean(SettingKey.SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Permission denied = new Permission("android.permission.CAMERA", false, false);

        PermissionRequester.INSTANCE.handlePermissionResult(activity, denied);
        assertNull(shadowOf(activity).getNextStartedActivity());

        PermissionRequester.INSTANCE.handlePermissionResult(activity, denied);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());
    }
}
