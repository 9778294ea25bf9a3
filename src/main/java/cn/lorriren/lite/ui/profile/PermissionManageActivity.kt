/*
 * Shows three permission rows (storage, camera and phone state), each with a status label.
 * refreshPermissionStates reads the current grants into three boolean fields and sets the labels;
 * it runs in onCreate and again on every resume. A click on a granted row shows a confirmation
 * dialog whose positive button opens the app's system settings page. A click on a missing
 * permission requests it through RxPermissions and passes the result to onStoragePermissionResult
 * or onSinglePermissionResult.
 */
package cn.lorriren.lite.ui.profile

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.home.ResourceIds
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util3.AppUtils
import app.util3.Permissions
import tc.lorriren.R

class PermissionManageActivity : AbsToolbarActivity() {
    /**
     * Written only by refreshPermissionStates; each click handler reads its flag to choose between
     * the settings dialog and a permission request.
     */
    private var cameraGranted = false
    private val cameraPermission = "android.permission.CAMERA"
    private val enabledText = "已开启"
    private val goToSettingsText = "去设置"
    private var mobileGranted = false
    private val readPhoneStatePermission = "android.permission.READ_PHONE_STATE"
    private val readStoragePermission = "android.permission.READ_EXTERNAL_STORAGE"
    private var storageGranted = false
    private val writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the details page from any Context, not only from an
     * Activity.
     */
    private fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null as String?)
        context.startActivity(intent)
    }

    /**
     * PackageManager is queried again on every call, so the labels follow changes made outside the
     * app; the layout must already be set because the TextViews are looked up here.
     */
    private fun refreshPermissionStates() {
        // Storage counts as granted only when both read and write are granted.
        var storageOk = (packageManager.checkPermission(this.readStoragePermission, packageName) == PackageManager.PERMISSION_GRANTED) && (packageManager.checkPermission(this.writeStoragePermission, packageName) == PackageManager.PERMISSION_GRANTED)
        this.storageGranted = storageOk
        if (storageOk) {
            findViewById<TextView>(ResourceIds.tv_set_storage_permission).text = this.enabledText
        } else {
            findViewById<TextView>(ResourceIds.tv_set_storage_permission).text = this.goToSettingsText
        }
        var granted = packageManager.checkPermission(this.cameraPermission, packageName) == PackageManager.PERMISSION_GRANTED
        this.cameraGranted = granted
        if (granted) {
            findViewById<TextView>(ResourceIds.tv_set_camera_permission).text = this.enabledText
        } else {
            findViewById<TextView>(ResourceIds.tv_set_camera_permission).text = this.goToSettingsText
        }
        // granted is reused for the phone-state check, after the camera result has already been
        // stored in cameraGranted.
        granted = packageManager.checkPermission(this.readPhoneStatePermission, packageName) == PackageManager.PERMISSION_GRANTED
        this.mobileGranted = granted
        if (granted) {
            findViewById<TextView>(ResourceIds.tv_set_mobile_permission).text = this.enabledText
        } else {
            findViewById<TextView>(ResourceIds.tv_set_mobile_permission).text = this.goToSettingsText
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission(activity: FragmentActivity, permissionName: String) {
        // requestEach emits one Permission per requested name, so here there is one result; the
        // name is passed along so the handler can pick the matching flag.
        com.tbruyelle.rxpermissions2.RxPermissions(activity).requestEach(*arrayOf(permissionName)).subscribe { permission -> onSinglePermissionResult(activity, permissionName, permission) }
    }

    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.permission_manage_activity)
        title = "系统权限管理"
        // Runs before the listeners are attached, so the fields hold real states by the time a row
        // can be clicked.
        refreshPermissionStates()
        findViewById<RelativeLayout>(ResourceIds.rl_storage).setOnClickListener { this.onStorageClick() }
        findViewById<RelativeLayout>(ResourceIds.rl_camera).setOnClickListener { this.onCameraClick() }
        findViewById<RelativeLayout>(ResourceIds.rl_mobile).setOnClickListener { this.onMobileClick() }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onResume", true)
        super.onResume()
        // Running again here means a change made in the system settings page is shown when the
        // user comes back.
        refreshPermissionStates()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onResume", false)
    }

    private fun onStorageClick() {
        if (this.storageGranted) {
            AlertDialog.Builder(this).setMessage("关闭后，可能影响读取/备份/分享照片视频等功能").setPositiveButton("确定") { _, _ ->
                openAppSettings(this@PermissionManageActivity)
            }.setNegativeButton("取消") { _, _ -> }.create().show()
        } else {
            // Every name in Permissions.permissions is requested in one go, but only the
            // WRITE_EXTERNAL_STORAGE result is acted on; the other results are dropped.
            com.tbruyelle.rxpermissions2.RxPermissions(this).requestEach(*Permissions.permissions).subscribe { permission ->
                if (permission.name == this.writeStoragePermission) {
                    onStoragePermissionResult(this@PermissionManageActivity, permission)
                }
            }
        }
    }

    private fun onCameraClick() {
        if (this.cameraGranted) {
            AlertDialog.Builder(this).setMessage("关闭后，将无法扫描二维码及无法使用与该权限相关的功能").setPositiveButton("确定") { _, _ ->
                openAppSettings(this@PermissionManageActivity)
            }.setNegativeButton("取消") { _, _ -> }.create().show()
        } else {
            requestPermission(this, this.cameraPermission)
        }
    }

    private fun onMobileClick() {
        if (this.mobileGranted) {
            AlertDialog.Builder(this).setMessage("关闭后，信息推送的相关度可能会下降，并影响确定安全事件的准确度").setPositiveButton("确定") { _, _ ->
                openAppSettings(this@PermissionManageActivity)
            }.setNegativeButton("取消") { _, _ -> }.create().show()
        } else {
            requestPermission(this, this.readPhoneStatePermission)
        }
    }

    /**
     * On a grant, a toast is shown and the process is killed by a task posted on the container one
     * second (1000 ms) later, so the toast appears before the process ends.
     */
    private fun onStoragePermissionResult(activity: FragmentActivity, permission: com.tbruyelle.rxpermissions2.Permission) {
        if (permission.granted) {
            Toast.makeText(activity, "已获取存储权限，重启后生效", Toast.LENGTH_SHORT).show()
            findViewById<LinearLayout>(ResourceIds.container).postDelayed({
                AppUtils.killCurrentProcess()
            }, 1000)
            return
        }
        // A true rationale flag after a denial means the user can still be asked again, so only a
        // toast is shown; false means the system will no longer show the prompt, and the settings
        // page is the remaining route.
        if (permission.shouldShowRequestPermissionRationale) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
        } else {
            // Open the system settings unless the flag is set, then clear the flag
            if (!SettingsStore.getInstance().configCache.getBoolean(SettingKey.SHOW_STORAGE_PERMISSION_DIALOG)) {
                openAppSettings(activity)
            }
            // The flag is cleared whatever its value. If it starts true, the first permanent
            // denial only clears it; every later one finds it false and opens settings.
            SettingsStore.getInstance().configCache.putBoolean(SettingKey.SHOW_STORAGE_PERMISSION_DIALOG, false)
        }
    }

    /**
     * Only camera and phone-state names have a permanent-denial branch; any other name in that
     * case does nothing.
     */
    private fun onSinglePermissionResult(activity: FragmentActivity, permissionName: String, permission: com.tbruyelle.rxpermissions2.Permission) {
        if (permission.granted) {
            Toast.makeText(activity, "已获取权限", Toast.LENGTH_SHORT).show()
            return
        }
        if (permission.shouldShowRequestPermissionRationale) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
        } else if (permissionName == this.cameraPermission) {
            // Camera and phone state each use their own flag, so skipping the settings page for
            // one does not change the other.
            if (!SettingsStore.getInstance().configCache.getBoolean(SettingKey.SHOW_CAMERA_PERMISSION_DIALOG)) {
                openAppSettings(activity)
            }
            SettingsStore.getInstance().configCache.putBoolean(SettingKey.SHOW_CAMERA_PERMISSION_DIALOG, false)
        } else if (permissionName == this.readPhoneStatePermission) {
            if (!SettingsStore.getInstance().configCache.getBoolean(SettingKey.SHOW_MOBILE_PERMISSION_DIALOG)) {
                openAppSettings(activity)
            }
            SettingsStore.getInstance().configCache.putBoolean(SettingKey.SHOW_MOBILE_PERMISSION_DIALOG, false)
        }
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onStart", false)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.PermissionManageActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
