/*
 * Holds a process-wide settings model that is built from a remote config entry. The shared
 * instance loads once when it is first accessed. loadConfig looks up the entry through
 * ConfigLookup.memo and hands the result to updateConfigs, which converts it to
 * HeliosSettingsModelV2 and then to SettingsModel. When no entry is found, the previous model is
 * kept and a message is logged.
 */
package helios.settings

import android.util.Log
import com.bytedance.helios.api.config.SettingsModel
import com.bytedance.timon.foundation.interfaces.ILogger
import com.bytedance.timon_monitor_impl.settings.HeliosSettingsModelV2
import com.google.gson.JsonObject
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type
import service.locator.ServiceLocator
import timon.config.ConfigLookup

class HeliosSettings {

    companion object {
        /**
         * The synchronized lazy makes sure only one instance is created, and its init runs
         * loadConfig.
         */
        val instance: HeliosSettings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HeliosSettings() }
        private val defaultSettings by lazy { HeliosSettingsModelV2().toModelV1() }

    }

    /**
     * This stays null until updateConfigs parses a config successfully.
     */
    private var settingsModel: SettingsModel? = null

    init {
        loadConfig()
    }

    /**
     * 获取本地/远程helios配置
     */
    fun loadConfig() {
        // The subject is the literal "monitor", so the else branch runs: it reads "timon_config"
        // and passes "monitor" to b.
        val jsonObject = when ("monitor") {
            "rule_engine_strategy_sets_v2" -> ConfigLookup.memo?.invoke("rule_engine_strategy_sets_v2")
            "timon_config" -> ConfigLookup.memo?.invoke("timon_config")
            else -> ConfigLookup.memo?.invoke("timon_config")?.b("monitor")
        }

        if (jsonObject != null) {
            updateConfigs(jsonObject)
        } else {
            // updateConfigs returns at once on null, so this call leaves settingsModel unchanged.
            updateConfigs(null)
            ServiceLocator.getService(ILogger::class.java).i(
                "Timon-HeliosSettings",
                "helios-config:还没有拉到远端配置，使用本地默认",
                null
            )
        }
    }

    fun updateConfigs(jsonObject: JsonObject?) {
        if (jsonObject == null) {
            return
        }

        // A conversion failure is logged and the earlier model is kept.
        try {
            val settingsModelV2 =
                Gson().a(jsonObject as JsonElement, HeliosSettingsModelV2::class.java as Type) as HeliosSettingsModelV2
            this.settingsModel = settingsModelV2.toModelV1()
        } catch (e: Exception) {
            Log.e("HeliosSettings", "updateConfigs: ", e)
        }

    }

}
