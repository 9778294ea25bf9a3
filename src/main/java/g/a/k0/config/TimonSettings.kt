/*
 * Holds settings parsed by Gson from a custom_settings object whose two string fields default to
 * empty strings.
 */
package g.a.k0.config

import com.google.gson.annotations.SerializedName

class TimonSettings(@SerializedName("custom_settings") val config: SdkConfig = SdkConfig()) {
    class SdkConfig(
        @SerializedName("sdk_kit_config") val timonConfig: String = "",
        @SerializedName("rule_engine_strategy_sets_v2") val rulerEngineConfig: String = ""
    )
}
