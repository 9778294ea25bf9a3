/*
 * Supplies the rule engine's strategy sets as a JsonObject taken from ConfigCenter.
 */
package app.rules.engine

import app.platform.config.ConfigCenter
import com.google.gson.JsonObject

object StrategySetsProvider : () -> JsonObject?{

    override fun invoke(): JsonObject? {
        val key = "rule_engine_strategy_sets_v2"
        // Since key is fixed, the first branch runs, returning the rule_engine_strategy_sets_v2
        // config, or null when no configProvider is set.
        return if (key == "rule_engine_strategy_sets_v2") {
            ConfigCenter.configProvider?.invoke("rule_engine_strategy_sets_v2")
        } else if (key == "timon_config") {
            ConfigCenter.configProvider?.invoke("timon_config")
        } else {
            ConfigCenter.configProvider?.invoke("timon_config")?.b(key)
        }
    }
}
