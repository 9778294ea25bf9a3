/*
 * Applies the "rule_engine_config" settings section to the global RuleEngine, using a fixed
 * default for every key that is missing or when the section itself is absent. When the instruction
 * list ends up enabled, it then asks the owning service to sync strategy sets, and in every case
 * it reruns the strategy update under launch-perf timing.
 */
package com.bytedance.timon.ruler.adapter

import android.util.Log
import app.config.RuleEngine
import app.sdk.ruler.strategy.StrategyUpdater

/**
 * Applies the "rule_engine_config" settings to the engine and refreshes the strategies.
 * [mode] tells which path scheduled the task: 0 ran it on the worker thread, 1 posted it.
 */
internal class ConfigUpdateTask(
    private val mode: Int,
    private val owner: RulerServiceImpl
) : () -> Unit {

    override fun invoke() {
        // Only mode values 0 and 1 get past this check, and apart from it the two modes run the
        // same steps.
        if (mode != 0 && mode != 1) {
            throw NullPointerException()
        }
        val json = configJson("rule_engine_config")
        // An absent section or key falls back here, so settings without "expression_cache_size"
        // give a cache size of 100.
        RuleEngine.setCacheSize(json?.get("expression_cache_size")?.asInt ?: 100)
        RuleEngine.logger.appLogEnabled = json?.get("enable_app_log")?.asBoolean ?: false
        val logLevel = json?.get("log_level")?.asInt ?: Log.INFO
        // The same level goes to both the engine and its printer, which keeps the two from
        // filtering logs differently.
        RuleEngine.logLevel = logLevel
        RuleEngine.logPrinter.logLevel = logLevel
        RuleEngine.mLowMem = json?.get("const_pool_optimize")?.asBoolean ?: true
        RuleEngine.setChannel(json?.get("ab_tag")?.asString)
        RuleEngine.enableJobsCollecting = json?.get("enable_jobs_collecting")?.asBoolean ?: true
        RuleEngine.useInstructionList = json?.get("enable_instruction_list")?.asBoolean ?: true
        // This reads the flag just reassigned above, so a settings value of false skips the sync
        // on this update.
        if (RuleEngine.useInstructionList) {
            owner.syncStrategySets()
        }
        traceLaunchPerf("com.bytedance.ruler.strategy.provider.StrategyProviderCenter.update", StrategyUpdater.updateBlock)

        Log.i(owner.logTag, "start updateStrategy")
    }
}
