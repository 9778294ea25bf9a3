/*
 * Reports a privacy API call as a user exception sample. The event's ruler parameters become
 * custom data and an EventType entry becomes filter data, both merged into the JSON body.
 * StackTraceSupplier defers stack filtering until the callback invokes it.
 */
package app.monitor.report

import g.a.k0.monitor.DataCollector
import g.a.k0.monitor.ExceptionMonitorLazyCallback
import timon.privacy.PrivacyEvent2
import app.monitor.stack.StackTraceUtils
import com.bytedance.timon.foundation.interfaces.ILogger
import org.json.JSONObject
import service.locator.ServiceLocator

class PrivacyApiCallReporter : EventReporter {

    override fun report(event: PrivacyEvent2) {
        val stackTraceSupplier = StackTraceSupplier(event)
        val customData = event.toRulerParams()
        val filterData = hashMapOf("EventType" to event.eventType)
        DataCollector.collectSample(
            "user_exception",
            event.eventType,
            JSONObject(
                (customData + filterData).toMap()
            ),
            ExceptionMonitorLazyCallback(
                customData,
                true,
                stackTraceSupplier,
                "privacy_api_call_monitor-${event.privacyType}:${event.method}",
                "privacy_api_call_monitor",
                "EnsureNotReachHere",
                event.threadName,
                false,
                filterData
            )
        )
    }

    /**
     * Returns the filtered stack of the event's throwable, or of a fresh Throwable when none is
     * attached. When filtering rejects a stack with repeated monitor frames, it logs a warning and
     * returns only the marker text.
     */
    private class StackTraceSupplier(val event: PrivacyEvent2) : () -> String {
        override fun invoke(): String {
            return try {
                StackTraceUtils.filterStackTrace(
                    event.throwable ?: Throwable(),
                    "ApiCalledMonitorException"
                )
            } catch (ex: IllegalAccessException) {
                ServiceLocator.get().getService(ILogger::class.java).w(
                    "Timon-ApiMonitorCall-npth",
                    "consume: 出现重复堆栈，跳过",
                    ex
                )
                "ApiCalledMonitorException"
            }
        }

    }

}
