/*
 * Connects the Helios privacy monitor's host environment to the Timon lifecycle by wrapping
 * services fetched from ServiceLocator in the adapters that the HostEnv interfaces expect. init
 * fills the single HostEnv with a rule engine, logger, event monitor, exception monitor, callback
 * and store, then starts it with the app config. The downgrade handler and event filter are added
 * only once HostEnv reports that it is initialized. Both of them share downgradeRegistry and pick
 * the first analyzer whose supported codes contain the event's c value. API call events take a
 * separate path: ApiCallDispatcher hands them to ApiEventReporter, which builds and consumes
 * monitor events.
 */
package com.bytedance.timon_monitor_impl

import android.app.Application
import android.content.Context
import com.bytedance.helios.api.config.SettingsModel
import com.bytedance.helios.api.consumer.PrivacyEvent
import com.bytedance.helios.api.host.IExceptionMonitor
import com.bytedance.helios.sdk.HeliosEnvImpl
import com.bytedance.timon.foundation.interfaces.ILogger
import com.bytedance.timon.foundation.interfaces.IStoreRepo
import com.bytedance.timon.foundation.interfaces.UploadCallback
import com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService
import com.bytedance.timonbase.ITMLifecycleService
import com.ss.android.ugc.aweme.framework.services.annotation.ServiceImpl
import service.locator.ServiceLocator
import lib.monitor.core.analysis.ApiFineAnalysisRegistry
import lib.monitor.core.apicall.ApiCallMonitor
import helios.settings.HeliosSettings
import lib.monitor.privacy.api.call.dispatch.ApiCallDispatcher
import lib.monitor.privacy.host.HostEnv
import lib.monitor.privacy.host.adapter.HostCallback
import lib.monitor.privacy.host.adapter.StoreRepo
import lib.monitor.privacy.host.adapter.UploadResultCallback
import lib.monitor.privacy.host.config.SettingsSupplier
import lib.monitor.privacy.host.downgrade.DowngradeHandler
import lib.monitor.reporting.event.EventReporter
import g.a.k0.monitor.ExceptionMonitorCallback
import org.json.JSONObject

@ServiceImpl
class MonitorLifecycleServiceImpl : ITMLifecycleService {

    /**
     * Shared by the event filter and PrivacyDowngradeHandler. Each lookup takes the first analyzer
     * that lists the code, so when two analyzers list the same code, only the earlier one is ever
     * used.
     */
    val downgradeRegistry = ApiFineAnalysisRegistry()

    /**
     * In the filter's off state, an event passes exactly when its c value is in this list, and its
     * params are never examined.
     */
    companion object {
        // Event codes that are still reported when the Helios switch is off
        @JvmField
        val exemptEventCodes = listOf(
            240016,
            101313,
            101401,
            101604
        )
    }

    override fun enable(): Boolean {
        return super.enable()
    }

    override fun init(
        appId: Int,
        channelId: String,
        deviceIdGetter: () -> String,
        context: Application
    ) {
        // All setters run on the one HostEnv instance before initialize is called, so every host
        // adapter is in place when initialization starts.
        HostEnv.get().run {
            // The rule engine service is looked up once here and kept by the adapter, whereas
            // LoggerAdapter looks up ILogger again on every call.
            setRuleEngine(
                RuleEngineAdapter(
                    ServiceLocator.Holder.instance.getService(IRulerBusinessService::class.java)
                )
            )
            setLogger(LoggerAdapter())
            setEventMonitor(EventMonitorAdapter())
            // register exception monitor callback
            setExceptionMonitor(object : IExceptionMonitor {
                // Forwards Helios exceptions to EventReporter as "user_exception" with
                // exceptionEventType. The JSON body merges customData and then filterData into an
                // insertion-ordered map, so a shared key takes the filterData value: customData
                // {a=1} and filterData {a=2} give {"a":"2"}. The original arguments travel
                // unchanged in ExceptionMonitorCallback.
                override fun monitorThrowable(javaStack: String,
                                              message: String,
                                              logType: String,
                                              ensureType: String,
                                              threadName: String,
                                              checkPath: Boolean,
                                              customData: MutableMap<String, String>,
                                              filterData: MutableMap<String, String>) {
                    // 这里做一上报适配去处理了
                    EventReporter.monitorException(
                        "user_exception",
                        exceptionEventType,
                        JSONObject(
                            LinkedHashMap<String, String>().apply {
                                putAll(customData)
                                putAll(filterData)
                            }.toMap()
                        ),
                        ExceptionMonitorCallback(customData, true, javaStack, message, logType, ensureType, threadName, checkPath, filterData)
                    )
                }

                // Debug mode is passed to the Timon foundation IExceptionMonitor, not to the
                // Helios interface implemented here.
                override fun setDebugMode(debugMode: Boolean) {
                    ServiceLocator.Holder.instance.getService(com.bytedance.timon.foundation.interfaces.IExceptionMonitor::class.java).setDebugMode(debugMode)
                }
            })
            setHostCallback(EmptyCallback())
            setStore(StoreAdapter())
            // The listener is what defers registerPrivacyListeners until HostEnv calls
            // onInitialized. The context passed on is the Application.
            initialize(
                AppConfigProvider(
                    context, deviceIdGetter, appId, channelId
                ),
                object : HostEnv.InitListener {
                    override fun onInitialized() {
                        this@MonitorLifecycleServiceImpl.registerPrivacyListeners(context)
                    }
                }
            )
        }
        // Called after initialize returns, independently of the InitListener callback.
        registerApiReporter()
    }

    /**
     * Settings are reloaded before HostEnv refreshes, so SettingsProvider hands out the new model
     * if the refresh asks for settings.
     */
    override fun onConfigUpdate() {
        HeliosSettings.instance.loadConfig()
        HostEnv.get().refreshConfig()
    }

    override fun priority(): ITMLifecycleService.Priority {
        return super.priority()
    }

    override fun type(): ITMLifecycleService.WorkType {
        return super.type()
    }

    fun registerApiReporter() {
        ApiCallDispatcher.instance.setListener(ApiEventReporter)
    }

    /**
     * Registers the downgrade handler, with true as the second argument, and an event filter. Both
     * capture the given context and use downgradeRegistry.
     */
    fun registerPrivacyListeners(context: Context) {
        HostEnv.get().addDowngradeHandler(PrivacyDowngradeHandler(context), true)
        HostEnv.get().addEventFilter(object : HostEnv.EventFilter {
            override fun accept(privacyEvent: PrivacyEvent, checkParams: Boolean): Boolean {
                // When o_3.x_3 is false, only events whose c value is in exemptEventCodes pass,
                // and checkParams is ignored.
                if (!HeliosEnvImpl.get().o_3.x_3) {
                    return exemptEventCodes.contains(privacyEvent.c)
                }
                var matched = false
                // If checkParams is false, matched stays false and the event is rejected.
                // Otherwise the result is true if any map in L matches. For example, if L holds
                // two maps and the analyzer matches only the second, the result is true. Once
                // matched is true, || skips further matches calls. If no analyzer supports the
                // code, every step yields false.
                if (checkParams) {
                    // Report when any parameter set of the event matches its analyzer
                    privacyEvent.L.forEach { params ->
                        matched = matched || (downgradeRegistry.analyzers
                            .firstOrNull { it.supportedCodes().contains(privacyEvent.c) }
                            ?.matches(context, params) ?: false)
                    }
                }
                return matched
            }
        })
    }

    override fun configKey(): String {
        return "monitor"
    }

    override fun release() {
    }

    val exceptionEventType = "SensitiveApiException"

    /**
     * Singleton listener that registerApiReporter installs on ApiCallDispatcher.
     */
    object ApiEventReporter: HostEnv.ApiEventListener {
        override fun onApiEvent(params: Map<String, @JvmSuppressWildcards Any>) {
            with(ApiCallMonitor.apiCallMonitor.value) {
                // If createEvent returns null, the call ends silently. If it throws, the error is
                // logged under "Timon-ApiMonitorCall". In both cases nothing is consumed.
                val event = try {
                    createEvent(
                        "Privacy-API-Call",
                        params
                    ) ?: return
                } catch (err: Throwable) {
                    ServiceLocator.Holder.instance.getService(ILogger::class.java).e("Timon-ApiMonitorCall", "reportApiEvent parse failed: ", err)
                    return
                }
                consume(event)
            }
        }
    }

    /**
     * Pure delegation of each Helios rule engine call to the Timon ruler service.
     */
    class RuleEngineAdapter(
        private val service: IRulerBusinessService
    ) : com.bytedance.helios.api.host.IRuleEngine {
        override fun registerParamGetter(paramGetter: com.bytedance.ruler.base.interfaces.IParamGetter<*>) {
            service.registerParamGetter(paramGetter)
        }

        override fun addFunction(func: com.bytedance.ruler.base.interfaces.Func) {
            service.addFunction(func)
        }

        override fun validate(params: MutableMap<String, *>): com.bytedance.ruler.base.models.StrategyExecuteResult {
            return service.validate(params)
        }

    }

    /**
     * Every method fetches ILogger from ServiceLocator on each call and passes its arguments
     * through unchanged.
     */
    class LoggerAdapter: com.bytedance.helios.api.host.ILogger {
        override fun setDebugMode(debugMode: Boolean) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).setDebugMode(debugMode)
        }

        override fun v(tag: String, message: String, err: Throwable?) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).v(tag, message, err)
        }

        override fun i(tag: String, message: String, err: Throwable?) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).i(tag, message, err)
        }

        override fun e(tag: String, message: String, err: Throwable?) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).e(tag, message, err)
        }

        override fun w(tag: String, message: String, err: Throwable?) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).w(tag, message, err)
        }

        override fun d(tag: String, message: String, err: Throwable?) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).d(tag, message, err)
        }

        override fun isLoggerReady(): Boolean {
            return ServiceLocator.Holder.instance.getService(ILogger::class.java).isLoggerReady()
        }

        /**
         * Bridges log upload. Timon's UploadCallback.a result is passed to the Helios
         * callback.onResult with the same success, code and message.
         */
        override fun a(begTime: Long, endTime: Long, scene: String, callback: UploadResultCallback) {
            ServiceLocator.Holder.instance.getService(ILogger::class.java).upload(begTime, endTime, scene, object : UploadCallback {
                override fun a(success: Boolean, code: String, message: String) {
                    callback.onResult(success, code, message)
                }
            })
        }
    }

    /**
     * Each non-null map is turned into a JSONObject, and a null map stays null for EventReporter.
     */
    class EventMonitorAdapter: com.bytedance.helios.api.host.IEventMonitor {
        override fun a(serviceName: String,
                       category: MutableMap<String, Any>?,
                       metric: MutableMap<String, Any>?,
                       extra: MutableMap<String, Any>?) {
            EventReporter.monitorEvent(
                serviceName,
                category?.let {
                    JSONObject(it)
                },
                metric?.let {
                    JSONObject(it)
                },
                extra?.let {
                    JSONObject(it)
                }
            )
        }
    }

    /**
     * A HostCallback that overrides nothing, so only the interface's own defaults apply.
     */
    class EmptyCallback: HostCallback

    /**
     * Adapts the Timon foundation IStore to the Helios IStore.
     */
    class StoreAdapter: com.bytedance.helios.api.host.IStore {
        /**
         * Every StoreRepo call goes straight to the wrapped IStoreRepo with the same arguments and
         * result.
         */
        class StoreRepoAdapter(
            private val repo: IStoreRepo
        ) : StoreRepo {
            override fun getAll(): Map<String, *> {
                return repo.getAll()
            }

            override fun putString(key: String, value: String) {
                repo.putString(key, value)
            }

            override fun getString(key: String, defaultValue: String): String {
                return repo.getString(key, defaultValue)
            }

            override fun putLong(key: String, value: Long) {
                repo.putLong(key, value)
            }

            override fun getLong(key: String, defaultValue: Long): Long {
                return repo.getLong(key, defaultValue)
            }

            override fun remove(key: String) {
                repo.remove(key)
            }

            override fun clear() {
                repo.clear()
            }

        }

        /**
         * Each call fetches the repo anew and wraps it in a new StoreRepoAdapter. repoName and
         * mode pass through untouched.
         */
        override fun getRepo(repoName: String, mode: Int): StoreRepo {
            val repo = ServiceLocator.Holder.instance.getService(com.bytedance.timon.foundation.interfaces.IStore::class.java).getRepo(repoName, mode)
            return StoreRepoAdapter(repo)
        }
    }

    /**
     * Supplies app details to HostEnv.initialize. The device id is read lazily by calling
     * deviceIdGetter on every getDeviceId. Extra info, extra tag and test env return fixed values.
     */
    class AppConfigProvider(private val context: Application,
                            private val deviceIdGetter: () -> String,
                            private val appId: Int,
                            private val channel: String) : HostEnv.AppInfo {
        override fun getAppId(): Int {
            return appId
        }

        override fun getChannel(): String {
            return channel
        }

        override fun getContext(): Application {
            return context
        }

        override fun getDeviceId(): String {
            return deviceIdGetter()
        }

        override fun getExtraInfo(): String {
            return ""
        }

        override fun getExtraTag(): String {
            return ""
        }

        /**
         * Returns a new SettingsProvider on each call. Every provider reads the same
         * HeliosSettings instance.
         */
        override fun getSettingsSupplier(): SettingsSupplier {
            return SettingsProvider()
        }

        override fun isTestEnv(): Boolean {
            return false
        }
    }
    
    class SettingsProvider: SettingsSupplier() {
        override fun getSettings(): SettingsModel {
            // Returns the loaded model, otherwise the defaults. !! throws NullPointerException if
            // both are null.
            return (HeliosSettings.instance.settingsModel ?: HeliosSettings.defaultSettings)!!
        }
    }

    /**
     * Privacy downgrade handler.
     */
    inner class PrivacyDowngradeHandler(private val context: Context) : DowngradeHandler {

        /**
         * Reads event.z.parameters, not L. With no supporting analyzer, it returns false and logs
         * nothing. When an analyzer is found, the info line is logged whether or not it denies.
         */
        override fun shouldDowngrade(event: PrivacyEvent, denyParams: Map<String, @JvmSuppressWildcards Any?>): Boolean {
            val code = event.c
            val parameters = event.z.parameters
            val analyzer = downgradeRegistry.analyzers.firstOrNull { it.supportedCodes().contains(code) }
            var denied = false
            if (analyzer != null) {
                denied = analyzer.shouldDeny(context, parameters, denyParams)
                ServiceLocator.Holder.instance.getService(ILogger::class.java).i("ApiFineAnalysis", "helios downgrade api case  by params($code) for ${analyzer.javaClass.name}.", null)
            }
            return denied
        }

        /**
         * Appends the first matching analyzer's buildParams output to event.L. The LinkedHashSet
         * drops duplicate maps within that output and keeps their order, but it does not compare
         * them with maps already in L. Without a matching analyzer, L is left unchanged.
         */
        override fun appendPrivacyParams(event: PrivacyEvent) {
            val privacyParams = event.L
            val code = event.c
            val parameters = event.z.parameters
            val collected = LinkedHashSet<Map<String, Any?>>()
            downgradeRegistry.analyzers.firstOrNull { it.supportedCodes().contains(code) }?.let {
                collected.addAll(it.buildParams(parameters))
            }
            privacyParams.addAll(collected)
        }

        /**
         * Returns the registry's codes list itself, not a copy made here.
         */
        override fun getEventCodes(): List<Int> {
            return downgradeRegistry.codes
        }
    }
}
