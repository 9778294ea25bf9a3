/*
 * Builds the common network parameters from the privacy config and supplies no session id.
 */
package app.params

import app.network.client.NetworkClient
import app.privacy.api.PrivacyConfig

class CommonParamsProvider(val config: PrivacyConfig?) : NetworkClient.ParamsCallback {
    override fun getCommonParams(): MutableMap<String, String> {
        return LinkedHashMap<String, String>().also {
            // A null config gives oversea "0" and an empty host_aid.
            it["oversea"] = if (config?.isOversea == true) "1" else "0"
            it.remove("aid")
            it["host_aid"] = config?.hostAid ?: ""
        }
    }

    override fun getSessionId(): String? {
        return null
    }
}
