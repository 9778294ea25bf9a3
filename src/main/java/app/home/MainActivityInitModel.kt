/*
 * Runs the permission step of main-screen startup and holds a continuation that a waiting step
 * parks on until the user has answered. checkPermission returns at once when every listed
 * permission is granted or an earlier denial was stored. Otherwise it shows the request dialog on
 * the UI thread and suspends until doNext resumes the stored continuation. setState only records
 * and logs the current step name.
 */
package app.home

import android.widget.Toast
import app.bootstrap.InitScheduler
import app.disk.ManualSyncSignal
import app.misc.PermissionHelper
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.util3.Logger2
import app.util3.Permissions
import cn.lorriren.presentation.base.BaseActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R

class MainActivityInitModel {

    private var state = "Non"

    /**
     * Holds the suspended step that is waiting. checkPermission writes it here and doNext resumes
     * it. Only the latest write is kept, so only one step can wait at a time.
     */
    internal var continuation: Continuation<Unit>? = null

    suspend fun checkPermission(activity: BaseActivity) {
        //动态检测权限
        val hasPermission = withContext(Dispatchers.Main) {
            try {
                val permissionChecker = com.tbruyelle.rxpermissions2.RxPermissions(activity)
                Permissions.permissions.all { permissionChecker.isGranted(it) }
            } catch (t: Exception) {
                Logger2.debug("MainActivityInit", "$t")
                false
            }
        }

        Logger2.debug("MainActivityInit", "hasPermission is : $hasPermission")

        if (hasPermission) {
            ManualSyncSignal.Instance.INSTANCE.setEnabled(true)
            Logger2.debug("MainActivityInit", "permission has agree, skip check")
            return
        }

        val store = SettingsStore.getInstance()
        // onDenied stores this flag, so after one denial every later call returns here without
        // asking again and without suspending.
        val permissionDenied = store.configCache.getBoolean(SettingKey.PERMISSION_DENIED)
        if (permissionDenied) {
            Logger2.debug("MainActivityInit", "permissionDenied, skip check")
            return
        }

        // The dialog is posted only after the InitScheduler call for "before_authority" returns.
        // The coroutine then suspends until doNext resumes the continuation stored here.
        InitScheduler.instance.waitFor("before_authority")
        activity.runOnUiThread { showPermissionDialog(activity) }
        suspendCoroutine<Unit> { continuation = it }
    }

    private fun showPermissionDialog(activity: BaseActivity) {
        try {
            // onSuccess enables manual sync and has the permission manager load from MediaStore.
            // onDenied stores the denial flag that checkPermission reads, then shows a short
            // toast.
            PermissionHelper.requestPermission(activity, 0, object : PermissionHelper.PermissionCallback {
                override fun onSuccess() {
                    ManualSyncSignal.Instance.INSTANCE.setEnabled(true)
                    val pm = ServiceLocator.instance().permissionManager()
                    pm.loadFromMediaStore()
                }

                override fun onDenied() {
                    val store = SettingsStore.getInstance()
                    store.configCache.putBoolean(SettingKey.PERMISSION_DENIED, true)
                    Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                }
            })
        } catch (t: Throwable) {
            // Any throwable from the request is only logged here.
            Logger2.debug("MainActivityInit", "$t")
        }
    }

    fun doNext() {

        // If no continuation is stored, an error is logged and the resume below does nothing.
        if (continuation == null) {
            Logger2.errorMsg("MainActivityInit", "doNext but continuation is null")
        }

        continuation?.resume(Unit)
    }

    fun setState(state: String) {
        this.state = state
        Logger2.debug("MainActivityInit", "state:${this.state}")
    }
}
