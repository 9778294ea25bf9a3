/*
 * Copies UPC settings from a JSON payload into SettingsStore, under the group "upc_sdk_settings".
 * It stores two frequency values from data.settings.sdk_key_UpcSDK, and the upc_helios_settings
 * object as a raw string. Any exception, including a parse error, is caught and logged, so writes
 * already made are kept and the rest are skipped.
 */
package app.upc.settings

import app.privacy.impl.log.Logger2
import app.privacy.impl.settings.SettingsStore
import org.json.JSONObject

object UpcSettingsHandler {

    val storageLazy = lazy { SettingsStore }

    fun applySettings(json: String) {
        try {
            val root = JSONObject(json)

            // Both data and settings must be present. If either is missing, !! throws, the catch
            // block logs it, and none of the values are written.
            val upcJson = root
                .optJSONObject("data")!!
                .optJSONObject("settings")!!
                .optJSONObject("sdk_key_UpcSDK")
            if (upcJson != null) {
                // optLong returns 0 when the key is missing or not numeric, so an absent frequency
                // is stored as 0 instead of being skipped.
                val frequency = upcJson.optLong("upc_privacy_req_frequency")
                getStorage().setLong("upc_sdk_settings",
                    
                "upc_privacy_req_frequency",
                    frequency)
                val permissionFrequency = upcJson.optLong("upc_request_permission_frequency")
                getStorage().setLong("upc_sdk_settings",
                    
                "upc_request_permission_frequency",
                    permissionFrequency)
            }
            val upc2Json =  root
                .optJSONObject("data")!!
                .optJSONObject("settings")!!.optJSONObject("upc_helios_settings")
            if (upc2Json != null) {                getStorage().putString("upc_sdk_settings", "upc_helios_settings",
                    upc2Json.toString())
            }
            Logger2.log("upcJson = $upcJson, upcHeliosJson = $upc2Json")
        } catch (t: Throwable) {
            Logger2.logError(t)
        }
    }

    fun getStorage(): SettingsStore = storageLazy.value
}
