/*
 * Reacts to one runtime-permission result. A grant shows a toast and ends the process a second
 * later. A denial that may still be re-asked only shows a failure toast. A permanent denial sends
 * the user to this app's system settings page and ends the process, but only once the stored flag
 * is already true. The flag is then set to true, so the first permanent denial only arms it.
 */
package app.util3

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.coroutine.CoroutineHelper
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import com.tbruyelle.rxpermissions2.Permission
import kotlinx.coroutines.delay

object PermissionRequester {
/** 统一处理权限结果 */
fun handlePermissionResult(activity: FragmentActivity, permission: Permission) {
  when {
    // 获取到权限
    permission.granted -> {
      Toast.makeText(activity, "已获取权限，请重新启动应用", Toast.LENGTH_SHORT).show()
      CoroutineHelper.launch {
        // The one-second delay gives the toast time to appear before the process is killed.
        delay(1000)
        AppUtils.killCurrentProcess()
      }
    }
    // 拒绝后未勾选"不再提示"
    permission.shouldShowRequestPermissionRationale -> {
      Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show()
    }
    // 拒绝后勾选了"不再提示"
    else -> {
      // On the first permanent denial the flag is still false, so settings open only from the
      // second one onward.
      if (SettingsStore.getInstance()
          .configCache
          .getBoolean(SettingKey.SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG)
      ) {
        val intent = Intent().apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
          data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
        AppUtils.killCurrentProcess()
      }
      SettingsStore.getInstance().configCache
          .putBoolean(SettingKey.SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG, true)
    }
  }
}
}
