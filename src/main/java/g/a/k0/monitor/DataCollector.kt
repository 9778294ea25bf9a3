/*
 * Decides by configured sample rates whether a monitoring event is reported. collectSample finds
 * the rate config for a set and group, sampleRateFor turns the event's tags into a hit and a rate,
 * and on a hit the callback gets a fresh map holding the rate and version fields. reportMonitor
 * merges its JSON inputs into tags and samples under the set monitor, grouped by service name.
 */
package g.a.k0.monitor

import com.bytedance.timon.foundation.interfaces.IEventMonitor
import com.bytedance.timon.foundation.interfaces.ILogger
import com.google.gson.annotations.SerializedName
import com.platform.service.manager.ServiceManager
import com.sdk.core.SdkKit
import com.sdk.core.Settings
import timon.config.ConfigLookup
import com.sdk.foundation.kit.MonitorKit
import org.json.JSONObject
import kotlin.math.max
import kotlin.random.Random

object DataCollector {
    object DefaultMapFactory : () -> MutableMap<String, String> {
        override fun invoke() = mutableMapOf<String, String>()
    }

    /**
     * The default makes a new empty map per call; collectSample fills it with sampling fields
     * before calling the callback.
     */
    internal var mapProvider: () -> MutableMap<String, String> = DefaultMapFactory

    /**
     * tags names the tags to match; sampleRate maps "tag=value" keys and "default" to a rate N,
     * meaning about one hit in N.
     */
    internal class SampleRateConfig(
        @SerializedName("tags") val tags: List<String> = listOf(),
        @SerializedName("sample_rate") val sampleRate: Map<String, Int> = mapOf()
    )

    /**
     * 判断是否命中了采样率,命中则可以执行monitor.
     */
    fun collectSample(
        configSet: String,
        configGroup: String,
        tags: JSONObject?,
        monitor: (Map<String, String>) -> Unit
    ): Boolean {
        /**
         * With this key, the config is the data_collect_config object inside timon_config; it is
         * null when either object is missing or no provider is set.
         */
        val configKey = "data_collect_config"
        val customSettings = if (configKey == "rule_engine_strategy_sets_v2") {
            ConfigLookup.provider?.invoke("rule_engine_strategy_sets_v2")
        } else if (configKey == "timon_config") {
            ConfigLookup.provider?.invoke("timon_config")
        } else {
            ConfigLookup.provider?.invoke("timon_config")?.getAsJsonObject(configKey)
        }

        if (customSettings == null) return false

        val sampleConfig = (if (configKey == "rule_engine_strategy_sets_v2") {
            ConfigLookup.provider?.invoke("rule_engine_strategy_sets_v2")
        } else if (configKey == "timon_config") {
            ConfigLookup.provider?.invoke("timon_config")
        } else {
            ConfigLookup.provider?.invoke("timon_config")?.getAsJsonObject(configKey)
        })?.getAsJsonObject(configSet)?.getAsJsonObject(configGroup)

        /**
         * A missing set or group entry counts as a hit with rate -1, so it is always reported.
         */
        val (isHit, sampleRate) = (sampleConfig?.let {
            SdkKit.gson.fromJson<DataCollector.SampleRateConfig>(
                sampleConfig,
                DataCollector.SampleRateConfig::class.java
            )
        }?.run {
            sampleRateFor(this, tags)
        } ?: Pair(true, -1))

        if (!isHit) {
            return false
        } else {
            // Failures in the map factory or the callback are logged and yield false instead of
            // propagating.
            try {
                val deviceMap = mapProvider()
                deviceMap["extra_timon_sample_rate"] = sampleRate.toString()
                deviceMap["extra_timon_version"] = "2.4.15"
                deviceMap["extra_host_version_name"] = Settings.hostVersionName
                deviceMap["extra_host_version_code"] = Settings.hostVersionCode.toString()
                monitor(deviceMap)
            } catch (e: Exception) {
                ServiceManager.get().getService(ILogger::class.java).e(
                    "Timon-TMDataCollector",
                    "sampler call failed.",
                    e
                )
                return false
            }
        }
        return true
    }

    /**
     * Example: tags ["os"], rates {"os=android":100,"default":10}; an android event samples at
     * 100, and any other event falls back to 10.
     */
    private fun sampleRateFor(config: DataCollector.SampleRateConfig, tags: JSONObject?): Pair<Boolean, Int> {
        var result = Int.MIN_VALUE
        val defaultSampleRate = config.sampleRate["default"]

        config.tags.forEach {
            // A missing tag or null tags gives an empty value, e.g. "os=" rather than
            // "os=android".
            val tagKey = "$it=${if (tags?.has(it) == true) tags.get(it) else ""}"
            val sampleRate = config.sampleRate[tagKey]
            // Rates for unmatched keys are skipped, a matching rate of 0 vetoes at once, and
            // otherwise the largest matching rate wins.
            if (sampleRate == null) {
                return@forEach
            } else if (sampleRate == 0) {
                return Pair(false, sampleRate)
            } else {
                result = max(result, sampleRate)
            }
        }
        if (result == Int.MIN_VALUE) {
            // When no tag matched, the default rate is used, or the event misses with rate 0 if
            // there is no default.
            result = defaultSampleRate ?: return Pair(false, 0)
        }
        if (result == 0) {
            return Pair(false, 0)
        }
        // The draw lies in [0, N) and hits when it is at most 1, about 1/N of the time; N = 1
        // always hits.
        return Pair(Random.nextDouble(0.0, result.toDouble()) <= 1.0, result)
    }

    /**
     * @param extra 额外的信息。如果[isExtraIsSupplement]为True，
     * 那么采样得到的附加参数会补充到extra中。
     */
    internal fun reportMonitor(
        serviceName: String,
        baseParams: JSONObject?,
        categoryParams: JSONObject?,
        extra: JSONObject? = null,
        status: Int = 0,
        isExtraIsSupplement: Boolean = true
    ): Boolean {
        // On duplicate keys extra overwrites categoryParams, which overwrites baseParams; the
        // merged object is used only for tag matching.
        val virtualTags = JSONObject()
        //baseParams
        baseParams?.run {
            keys()?.forEach {
                virtualTags.put(it, get(it))
            }
        }

        //tags
        categoryParams?.run {
            keys()?.forEach {
                virtualTags.put(it, get(it))
            }
        }
        //extras
        extra?.run {
            keys()?.forEach {
                virtualTags.put(it, get(it))
            }
        }


        // On a hit, sampled fields go into extra itself when it is non-null; if neither MonitorKit
        // nor the service manager gives a monitor, the !! throws inside collectSample's try and
        // false is returned.
        return collectSample("monitor", serviceName, virtualTags) {
            val p = extra ?: JSONObject()
            if (isExtraIsSupplement) {
                it.entries.forEach { e ->
                    p.put(e.key, e.value)
                }
            }
            (MonitorKit.monitor ?: ServiceManager.get().getService(IEventMonitor::class.java))!!.monitorStatusAndEvent(serviceName, status, baseParams, categoryParams, p)
        }
    }
}
