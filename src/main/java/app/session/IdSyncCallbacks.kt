/*
 * Both id callbacks of h funnel into applyIds. applyIds saves the ids and runs the queued
 * callbacks only once both ids are non-empty. Callbacks queued before then keep waiting. The
 * config callback does nothing.
 */
package app.session

import app.util3.Logger2
import app.prefs2.SettingsStore
import g.a.h.h
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 设备 ID 回调：拿到 deviceId 和 installId 后保存，并执行等待中的回调。
 */
object IdSyncCallbacks : h {
  @JvmField
  val pendingCallbacks: MutableList<() -> Unit> = CopyOnWriteArrayList()

  @Synchronized
  fun applyIds(deviceId: String?, installId: String?) {
    // If either id is null or empty, nothing is stored and the callbacks stay queued for a later
    // call.
    if (!deviceId.isNullOrEmpty() && !installId.isNullOrEmpty()) {
      SettingsStore.getInstance().deviceId = deviceId
      SettingsStore.getInstance().installId = installId
      pendingCallbacks.forEach {
        // A failing callback is reported, and the remaining callbacks still run.
        try {
          it()
        } catch (e: Exception) {
          Logger2.errorReport("AppLog", e)
        }
      }
      pendingCallbacks.clear()
    }
  }

  override fun a(deviceId: String?, installId: String?, about: String?) {
    applyIds(deviceId, installId)
  }

  override fun a(
    changed: Boolean,
    oldDeviceId: String?,
    deviceId: String?,
    oldInstallId: String?,
    installId: String?,
    oldSsid: String?,
    ssid: String?,
  ) {
    // Each non-empty id is saved even when the other is missing, which applyIds alone would not
    // do.
    if (!deviceId.isNullOrEmpty()) SettingsStore.getInstance().deviceId = deviceId
    if (!installId.isNullOrEmpty()) SettingsStore.getInstance().installId = installId
    applyIds(deviceId, installId)
  }

  override fun a(changed: Boolean, config: JSONObject?) {
  }
}
