/*
 * Builds the app-info result map from the privacy configuration, its appInfo and a triple of
 * stored ids, adding the device model and OS release from android.os.Build.
 */
package app.bridge.impl

import android.os.Build
import app.bridge.methods.AppInfoMethod
import app.privacy.api.PrivacyConfig
import org.json.JSONObject

class AppInfoConverter(
    private val appContext: PrivacyConfig,
    private val deviceIds: Triple<String?, String?, String?>,
    private val appInfo: PrivacyConfig.AppInfo
) : AppInfoMethod.AppInfoResult {

    /**
     * The triple is read in order as device_id, install_id and user_id, and null ids become "".
     * The OS release keeps at most its first 10 characters, so a 12-character release is cut to
     * 10.
     */
    override fun convert(): Map<String, Any?> = mapOf(
        Pair("aid", appContext.appId),
        Pair("appName", appInfo.appName),
        Pair("appVersion", appInfo.appVersion),
        Pair("channel", appInfo.channel),
        Pair("device_id", deviceIds.first ?: ""),
        Pair("device_model", Build.MODEL),
        Pair("install_id", deviceIds.second ?: ""),
        Pair("os_version", Build.VERSION.RELEASE.let { version -> version.takeIf { it.length <= 10 } ?: version.substring(0, 10) }),
        Pair("user_id", deviceIds.third ?: "")
    )

    override fun toJSON(): JSONObject {
        return JSONObject()
    }

}
