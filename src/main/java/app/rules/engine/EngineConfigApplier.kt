/*
 * Fills a PlatformConfigBuilder with the rule engine's helpers and tuning settings, and sets a few
 * global RuleEngine switches. The instance itself serves as the builder callback. invoke reads one
 * JSON object from ConfigCenter, then wires the logger, app logger, monitor and store adapters. It
 * copies each setting with a fallback default and finally writes the const-pool, channel and jobs
 * settings straight to RuleEngine.
 */
package app.rules.engine

import android.util.Log
import app.config.PlatformConfigBuilder
import app.rules.engine.adapter.AppLogReporter
import app.rules.engine.adapter.MonitorEventReporter
import app.rules.engine.adapter.StoreRepoFactory
import app.rules.engine.adapter.TimonLoggerAdapter
import app.config.RuleEngine
import app.platform.config.ConfigCenter
import com.bytedance.timon.foundation.interfaces.ILogger
import com.google.gson.JsonObject
import foundation.service.ServiceManager

class EngineConfigApplier(val owner: ConfigOwner): (PlatformConfigBuilder) -> Unit {

    override fun invoke(builder: PlatformConfigBuilder) {
        // An exception anywhere stops the rest of the body silently, so every later setting keeps
        // whatever value the builder or RuleEngine already held.
        runCatching {
            val key = "rule_engine_config"
            val ruleConfig: JsonObject? = if (key == "rule_engine_strategy_sets_v2") {
                ConfigCenter.configProvider?.invoke("rule_engine_strategy_sets_v2")
            } else if (key == "timon_config") {
                ConfigCenter.configProvider?.invoke("timon_config")
            } else {
                // Because key is fixed to rule_engine_config, this branch is the one taken: the
                // timon_config object is passed through b with that key. When configProvider is
                // unset, ruleConfig is null.
                ConfigCenter.configProvider?.invoke("timon_config")?.b(key)
            }
            with(builder) {
                logger = TimonLoggerAdapter(ServiceManager.get().getService(ILogger::class.java))
                appLogger = AppLogReporter()
                monitor = MonitorEventReporter()
                storeProvider = StoreRepoFactory()
                // When ruleConfig or any step of the chain is null, the elvis default applies.
                // With no config at all, the rule engine is on and app logging is off.
                enableRuleEngine = ruleConfig?.a("enable_rule_engine")?.a() ?: true
                enableAppLog = ruleConfig?.a("enable_app_log")?.a() ?: false
                Log.i(owner.tag, "enable_app_log init value: ${enableAppLog}")
                enablePrecacheCel = ruleConfig?.a("enable_precache_cel")?.a() ?: true
                // The next three settings have no default, so a missing value leaves them null.
                mainThreadLockTime = ruleConfig?.a("main_thread_lock_time")?.j()
                syncCacheDelay = ruleConfig?.a("sync_cache_delay")?.j()
                globalSampleRate = ruleConfig?.a("global_sample_rate")?.h()
                enableDiskCache = ruleConfig?.a("enable_disk_cache")?.a() ?: true
                enableStrategySelectCache = ruleConfig?.a("enable_strategy_select_cache")?.a() ?: true
                enableSimplifySetSelect = ruleConfig?.a("enable_simplify_set_select")?.a() ?: true
                // The fallbacks are 100 for the expression cache size and 5 for the log level.
                expressionCacheSize = ruleConfig?.a("expression_cache_size")?.f() ?: 100
                enableInstructionList = ruleConfig?.a("enable_instruction_list")?.a() ?: true
                logLevel = ruleConfig?.a("log_level")?.f() ?: 5
                context = owner.appContext
            }
            RuleEngine.constPoolOptimize = ruleConfig?.a("const_pool_optimize")?.a() ?: true

            // A missing ab_tag is passed to setChannel as null.
            RuleEngine.setChannel(ruleConfig?.a("ab_tag")?.l())
            RuleEngine.enableJobsCollecting = ruleConfig?.a("enable_jobs_collecting")?.a() ?: true
        }
    }
}
