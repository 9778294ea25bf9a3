/*
 * Holds the key-value store named rule_settings_storage and acts as the priority-2 strategy
 * provider, returning whatever was last placed in cachedStrategies, for example by SettingsLoader.
 */
package ruler.strategy

import app.config.RuleEngine
import app.config.api.KeyValueStore
import app.config.core.strategy.StrategyProvider
import com.google.gson.JsonObject

object SettingsStorage : StrategyProvider {
    /**
     * lazy keeps the first result even when it is null, so if networkConfig is null on first
     * access, storage stays null afterwards.
     */
    val storage by lazy(StorageGetter)
    var cachedStrategies: JsonObject? = null

    object StorageGetter : () -> KeyValueStore? {
        override fun invoke(): KeyValueStore? = RuleEngine.networkConfig?.storeOf("rule_settings_storage")
    }

    fun saveSettings(settings: JsonObject?) {
        settings ?: return
        // The lock is taken on the passed settings instance, so only calls that pass the same
        // object are serialized against each other.
        synchronized(settings) {
            storage?.apply {
                put("content", settings.toString())
            }
        }
    }

    override fun priority(): Int = 2

    override fun strategies(): JsonObject? = cachedStrategies
}
