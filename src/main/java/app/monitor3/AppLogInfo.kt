/*
 * Supplies app-log and monitoring identity to its base class. The app id and name come from
 * AppInfoHolder, the version code and name are fixed, the channel comes from AppInfoHook, the
 * device id from SettingsStore, and the user id from g.a.h.a.b(). Debug logging is on only for the
 * dev channel. Monitor events are forwarded once their JSON parses.
 */
package app.monitor3

import app.hook3.AppInfoHook
import app.info.AppInfoHolder
import app.prefs2.SettingsStore
import org.json.JSONException
import org.json.JSONObject

object AppLogInfo : g.a.n0.g.a() {
  override fun getAppId(): String {
    return AppInfoHolder.appInfo.appId.toInt().toString()
  }

  override fun getAppName(): String {
    return AppInfoHolder.appInfo.appNameEng
  }

  override fun getVersionCode(): String {
    // This fixed value is not read from the package, so it can differ from AppInfoHook.d() when
    // meta-data sets UPDATE_VERSION_CODE.
    return 5080000L.toString()
  }

  override fun getChannel(): String {
    return AppInfoHook.channel
  }

  override fun getDeviceId(): String {
    return SettingsStore.getInstance().deviceId
  }

  override fun getUserId(): String {
    return g.a.h.a.b()
  }

  override fun getVersionName(): String {
    return "5.8.0"
  }

  override fun loggerDebug(): Boolean {
    return AppInfoHook.channel == "dev"
  }

  override fun sendAppMonitorEvent(extraJson: String, subType: String) {
    try {
      // A malformed extraJson throws JSONException, which is swallowed, so that event is dropped.
      g.a.f.c.a(subType, JSONObject(extraJson))
    } catch (e: JSONException) {
    }
  }
}
