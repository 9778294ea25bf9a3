/*
 * Screen that asks for the permissions in Permissions.permissions as soon as it is created and
 * then closes itself with the outcome. When the combined request is granted, it turns on the
 * manual sync signal and returns RESULT_OK. Otherwise onPermissionDenied records the denial in the
 * settings cache, shows a toast and returns RESULT_CANCELED. The lifecycle overrides only wrap the
 * superclass calls in ActivityAgent trace markers.
 */
package cn.lorriren.lite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.lorriren.presentation.base.BaseActivity;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.disk.ManualSyncSignal;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.util3.Permissions;

import tc.lorriren.R;

public class RequestPermissionActivity extends BaseActivity {
    /**
     * Created together with the activity, so it is ready when onCreate issues the request.
     */
    public final RxPermissions permissionRequester = new RxPermissions(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end trace markers bracket the superclass call, so the traced span covers the
        // whole step.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        // requestEachCombined emits one combined result for the whole set, and granted is true
        // only when all of the permissions are granted.
        permissionRequester.requestEachCombined(Permissions.permissions).subscribe(permission -> {
            if (permission.granted) {
                ManualSyncSignal.Instance.INSTANCE.setEnabled(true);
                setResult(RESULT_OK);
                finish();
            } else if (permission.shouldShowRequestPermissionRationale) {
                onPermissionDenied();
            } else {
                onPermissionDenied();
            }
        });
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onCreate", false);
    }

    /**
     * Stores PERMISSION_DENIED as true in the settings cache, then tells the user and finishes
     * with RESULT_CANCELED for the caller's onActivityResult.
     */
    public final void onPermissionDenied() {
        SettingsStore.getInstance().configCache.putBoolean(SettingKey.PERMISSION_DENIED, true);
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.RequestPermissionActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
