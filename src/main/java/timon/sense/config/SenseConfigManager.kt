/*
 * Loads SenseConfig from the scene_config section of the provided timon_config JSON, logging
 * errors and returning null if reading fails.
 */
package timon.sense.config

import com.bytedance.timon.foundation.interfaces.ILogger
import com.google.gson.JsonObject
import service.locator.ServiceLocator
import timon.config.ConfigLookup
import timon.settings.SharedInstances

/**
 * 拉取配置管理类
 */
object SenseConfigManager {

    /**
     * Starts as the all-default config; loadConfig returns a value but does not assign it here.
     */
    @JvmField
    var cachedConfig:SenseConfig = SenseConfig()

    @JvmStatic
    fun loadConfig(): SenseConfig? {
        return runCatching {
            // Look up the timon config, then take its scene_config section
            val key = "timon_config"
            // The key is fixed, so the when always takes the timon_config branch and queries the
            // provider directly.
            val timonConfig: JsonObject? = when (key) {
                "rule_engine_strategy_sets_v2" ->
                    ConfigLookup.configProvider?.invoke("rule_engine_strategy_sets_v2")
                "timon_config" ->
                    ConfigLookup.configProvider?.invoke("timon_config")
                else ->
                    ConfigLookup.configProvider?.invoke("timon_config")?.getAsJsonObject(key)
            }
            val configJson = timonConfig?.getAsJsonObject("scene_config")
            // A missing section is only logged; parsing still runs and Gson gives null for a null
            // element.
            if (configJson == null) {
                ServiceLocator.get().getService(ILogger::class.java)
                    .e("Timon-SenseConfigManager", "", null)
            }
            SharedInstances.instance
                .fromJson(configJson, SenseConfig::class.java)
        }.onFailure {
            ServiceLocator.get().getService(ILogger::class.java)
                .e("Timon-SenseConfigManager", "拉去配置失败", it)
        }.getOrNull()
    }


}
