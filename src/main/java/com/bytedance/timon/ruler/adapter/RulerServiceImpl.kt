/*
 * Starts and maintains the rule engine as a high-priority background lifecycle service. init
 * registers named parameter getters, installs a provider that flattens those parameters into a
 * string map for the data collector, initializes RuleEngine, registers strategy providers
 * according to RuleEngine.useInstructionList, runs the strategy update and a signature-based sync,
 * and reports the init cost. Later settings changes arrive through onConfigUpdate, which runs
 * ConfigUpdateTask either directly on the worker thread or by posting it. The task and init share
 * syncStrategySets and the top-level helpers traceLaunchPerf, which times a block, and configJson,
 * which reads a settings section.
 */
package com.bytedance.timon.ruler.adapter

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.framework.services.core.internal.base.api.manager.ServiceManager
import app.rules.engine.EngineConfigApplier
import app.rules.engine.ForegroundStateProvider
import app.rules.engine.StrategySetsProvider
import app.rules.engine.SyncTimer
import ruler.strategy.LocalStrategyProvider
import ruler.strategy.SettingsStorage
import ruler.strategy.SettingsStrategyProvider
import app.log.model.ThreadTimeReader
import app.config.PlatformConfig
import app.config.RuleEngine
import app.sdk.ruler.param.ParamGetterEntry
import app.sdk.ruler.param.ParamRegistry
import app.sdk.ruler.runtime.TaskExecutor
import app.sdk.ruler.runtime.WorkerThread
import app.sdk.ruler.strategy.StrategyUpdater
import app.sdk.ruler.strategy.provider.ProviderRegistry
import timon.config.ConfigLookup
import g.a.k0.monitor.DataCollector
import com.bytedance.timon.foundation.interfaces.ILogger
import com.bytedance.timonbase.ITMLifecycleService
import com.google.gson.JsonObject
import com.ss.android.ugc.aweme.framework.services.annotation.ServiceImpl
import org.json.JSONException
import org.json.JSONObject
import unnamed.DurationSampler
import unnamed.JsonConfigApplier
import unnamed.ScenesDetectorCheck

/**
 * Runs [block] and reports how long it took as a "ruler_launch_perf" event.
 * Any failure of the block or of the reporting is swallowed.
 */
internal inline fun traceLaunchPerf(invokeMethod: String, block: () -> Unit) {
    // Everything sits inside runCatching, so an exception from the block also skips the report and
    // never reaches the caller.
    runCatching {
        val startMillis = SystemClock.elapsedRealtime()
        block()
        // The cost covers only the block: a block started at 1200 ms and finished at 1250 ms
        // reports an invokeTime of 50.
        val costMillis = SystemClock.elapsedRealtime() - startMillis
        val params = JSONObject()
        params.put("invokeMethod", invokeMethod)
        params.put("invokeTime", costMillis)
        params.put("invokeThread", Thread.currentThread().name)
        // When appLogger is null, the timing is measured but not logged.
        RuleEngine.logger.appLogger?.log("ruler_launch_perf", params)
    }
}

/**
 * Reads a settings section; sections other than the two top-level ones are nested in "timon_config".
 */
internal fun configJson(key: String): JsonObject? = when (key) {
    "rule_engine_strategy_sets_v2" -> ConfigLookup.settingsGetter?.invoke("rule_engine_strategy_sets_v2")
    "timon_config" -> ConfigLookup.settingsGetter?.invoke("timon_config")
    else -> ConfigLookup.settingsGetter?.invoke("timon_config")?.getAsJsonObject(key)
}

/**
 * Parameters, strategy providers and settings updates are all wired through this service into the
 * global RuleEngine state.
 */
@ServiceImpl
class RulerServiceImpl : ITMLifecycleService {
    val logTag = "RuleEngineServiceImpl"
    /**
     * Parameter values whose string form is one of these are treated as empty and left out of the
     * collected map.
     */
    val ignoredValues = listOf("[]", "{}", "-1", "null")

    override fun enable(): Boolean {
        return super.enable()
    }

    @Throws(JSONException::class)
    override fun init(
        awemeId: Int,
        channelId: String,
        deviceIdGetter: () -> String,
        context: Application
    ) {
        Log.d(logTag, "init")

        // The timers are reset and the start is recorded before any registration, so the later
        // init metrics cover all of the steps below.
        RuleEngine.resetTimer()
        SyncTimer.initStartMillis = SystemClock.elapsedRealtime()
        val start = SystemClock.elapsedRealtime()

        ParamRegistry.register(ParamGetterEntry("has_agreed_privacy", Boolean::class.java, ScenesDetectorCheck.privacyProtocolCheck))
        ParamRegistry.register(ParamGetterEntry("is_basic_mode", Boolean::class.java, ScenesDetectorCheck.basicModeCheck))
        ParamRegistry.register(ParamGetterEntry("app_status", String::class.java, ForegroundStateProvider))
        ParamRegistry.register(ParamGetterEntry("cold_launch_duration", Long::class.java, DurationSampler.uptimeSinceStart))
        ParamRegistry.register(ParamGetterEntry("is_teen_mode", Boolean::class.java, ScenesDetectorCheck.teenModeCheck))
        ParamRegistry.register(ParamGetterEntry("enter_background_duration", Long::class.java, DurationSampler.activeDuration))
        ParamRegistry.register(ParamGetterEntry("is_silent_mode", Boolean::class.java, ScenesDetectorCheck.silentDetectionCheck))
        ParamRegistry.register(ParamGetterEntry("silent_mode_duration", Long::class.java, DurationSampler.silentDuration))
        // The map is rebuilt on every call, so it reflects the getters' current values.
        DataCollector.mapProvider = {
            val result = mutableMapOf<String, Any>()
            try {
                ParamRegistry.map.entries.forEach {
                    // A null value becomes "", which the emptiness check below then drops.
                    var value: Any? = it.value.value ?: ""
                    if (value is Boolean) {
                        // Booleans are reported as "1" or "0" rather than "true" or "false".
                        value = if (value == true) "1" else "0"
                    }
                    val stringValue = value.toString()
                    if (stringValue.isNotEmpty() && !ignoredValues.contains(stringValue)) {
                        // For example, app_status becomes the key "rule_engine_param_app_status".
                        result["rule_engine_param_${it.key}"] = stringValue
                    }
                }
            } catch (e: Exception) {
                // If a getter throws partway through, the entries collected so far are still
                // returned.
                ServiceManager.get().getService(ILogger::class.java).e("Timon-$logTag", "build context params failed.", e)
            }
            result
        }

        traceLaunchPerf("com.bytedance.ruler.RulerSDK.init") {
            RuleEngine.init(PlatformConfig(EngineConfigApplier(this)))
        }

        traceLaunchPerf("com.ss.android.ugc.aweme.ruler_adapter_impl.StrategyCenterInitializer.init") {
            // The flag is read after RuleEngine.init, so it takes whatever value it holds once
            // init has run.
            if (RuleEngine.useInstructionList) {
                traceLaunchPerf("com.ss.android.ugc.aweme.ruler_adapter_impl.SettingsAndLocalStrategyProvider.initContent") {
                    // This nested trace reports the content load separately, and its time is also
                    // counted in the outer trace.
                    SettingsStorage.initContent(context)
                }
                ProviderRegistry.registerStrategyProvider(SettingsStorage)
                traceLaunchPerf("com.bytedance.ruler.strategy.provider.StrategyProviderCenter.update", StrategyUpdater.updateBlock)
            } else {
                ProviderRegistry.registerStrategyProvider(LocalStrategyProvider(context, "ruler_config.json"))
                ProviderRegistry.registerStrategyProvider(SettingsStrategyProvider(StrategySetsProvider))
                traceLaunchPerf("com.bytedance.ruler.strategy.provider.StrategyProviderCenter.update", StrategyUpdater.updateBlock)
            }
            // Both branches end with the same sync, which hands over the strategy sets only when
            // their signature has changed.
            syncStrategySets()
        }

        RuleEngine.endNanos = System.nanoTime()
        RuleEngine.endCpuTime = ThreadTimeReader.readThreadTimeMicros()
        if (RuleEngine.enableInitMonitor) {
            val metric = JSONObject().apply {
                put("cpu_time", RuleEngine.endCpuTime - RuleEngine.startCpuTime)
                // Nanoseconds are divided by 1000, so a 5,000,000 ns init is reported as 5000.
                put("time", (RuleEngine.endNanos - RuleEngine.startNanos) / 1000L)
            }
            val category = JSONObject().apply { put("ab_tag", if (RuleEngine.useInstructionList) "use_il" else "ordinary") }
            // No event is sent when config or monitor is null.
            RuleEngine.config?.monitor?.monitorEvent("ruler_init_time_cost", category, null, metric)
        }

        Log.d(logTag, "finish init")
    }

    override fun onConfigUpdate() {
        Log.d("Timon-RuleEngine", "updateSettings")
        runCatching {
            // A null flag counts as not being on the worker thread.
            if (WorkerThread.isWorker.get() == true) {
                WorkerThread.execute(ConfigUpdateTask(0, this))
            } else {
                // Any failure while scheduling the task is swallowed by the surrounding
                // runCatching.
                TaskExecutor.post(ConfigUpdateTask(1, this), 0L)
            }
        }
    }

    override fun priority(): ITMLifecycleService.Priority {
        return ITMLifecycleService.Priority.HIGH
    }

    override fun type(): ITMLifecycleService.WorkType {
        return ITMLifecycleService.WorkType.BACKGROUND
    }

    override fun configKey(): String {
        // This is the same section that ConfigUpdateTask reads.
        return "rule_engine_config"
    }

    override fun release() {
    }

    /**
     * Hands the strategy sets from the settings over when their signature differs from the cached one.
     */
    internal fun syncStrategySets() {
        // If reading the section throws, the method returns without doing anything; a null section
        // yields a null signature, which is skipped below.
        val jsonObject = runCatching { configJson("rule_engine_strategy_sets_v2") }.getOrElse { return }
        runCatching {
            val newSignature = jsonObject?.get("signature")?.asString
            val cachedSignature = SettingsStorage.cachedStrategies?.get("signature")?.asString
            // A new "b" against a cached "a" is applied, while an equal or empty new signature
            // does nothing.
            if (!TextUtils.isEmpty(newSignature) && !TextUtils.equals(newSignature, cachedSignature)) {
                // The same dispatch is used as in onConfigUpdate: mode 0 runs directly on the
                // worker thread and mode 1 is posted with no delay.
                if (WorkerThread.isWorker.get() == true) {
                    WorkerThread.execute(JsonConfigApplier(0, jsonObject))
                } else {
                    TaskExecutor.post(JsonConfigApplier(1, jsonObject), 0L)
                }
            }
        }
    }
}
