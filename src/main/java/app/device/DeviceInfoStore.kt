/*
 * Holds the device, user and install ids in memory and persists them together as one JSON string
 * in the SDK settings preferences. save merges new values into the fields and rewrites the JSON.
 * load returns the fields, or reads the JSON back whenever any field is empty, so ids saved
 * earlier survive a new instance.
 */
package app.device

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import app.privacy.impl.log.Logger2
import app.privacy.impl.settings.SettingsStore
import org.json.JSONObject

class DeviceInfoStore : DeviceInfoStorage {
    var deviceId: String? = null
    var installId: String? = null
    var userId: String? = null
    val deviceIdKey = "deviceId"
    val userIdKey = "userId"
    val installIdKey = "installId"

    override fun load(): Triple<String?, String?, String?> {
        // Falls back to the persisted copy when any id is still missing
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(installId)) {
            // A parse failure is swallowed here, and load falls through to return the in-memory
            // fields.
            runCatching {
                val type = "upc_sdk_settings"
                val key = "upc_device_info"
                var stored: String? = null
                if (SettingsStore.isReady()) {
                    try {
                        if (type == "upc_sdk_privacy") {
                            val preferences: SharedPreferences? = SettingsStore.privacyPreferences()
                            if (preferences != null) {
                                stored = preferences.getString(key, null)
                            }
                        } else if (type == "upc_sdk_settings") {
                            stored = SettingsStore.settingsPreferences().getString(key, null)
                        }
                    } catch (e: Throwable) {
                        Logger2.logError(Log.getStackTraceString(e))
                    }
                }
                val settings = JSONObject(stored ?: "")
                // optString yields empty strings for missing keys, and the loaded values are not
                // copied into the fields.
                return Triple(
                    settings.optString(deviceIdKey),
                    settings.optString(userIdKey),
                    settings.optString(installIdKey)
                )
            }
        }
        return Triple(deviceId, userId, installId)
    }

    override fun save(deviceId: String?, userId: String?, installId: String?) {
        // An empty deviceId or installId keeps the old value, but userId is always replaced, even
        // by null: save("d2", null, "") keeps installId and clears userId.
        deviceId.let {
            if (!TextUtils.isEmpty(it)) {
                this.deviceId = deviceId
            }
        }

        this.userId = userId

        installId.let {
            if (!TextUtils.isEmpty(it)) {
                this.installId = installId
            }
        }

        // The JSON is rebuilt from the merged fields, so the stored copy matches memory after each
        // save.
        val settings = JSONObject();
        settings.put(deviceIdKey, this.deviceId)
        settings.put(userIdKey, this.userId)
        settings.put(installIdKey, this.installId)

        SettingsStore.putString("upc_sdk_settings", "upc_device_info", settings.toString() ?: "")
    }
}
