/*
 * Forwards each privacy event it receives to two reporters, in list order.
 */
package com.bytedance.timon_monitor_impl.call

import androidx.annotation.Keep
import timon.privacy.PrivacyEvent2
import timon.privacy.PrivacyEventConverter
import sdk.privacy.timon.core.annotation.EventHandler
import app.monitor.report.CallEventReporter
import app.monitor.report.EventReporter
import app.monitor.report.PrivacyApiCallReporter

class ApiCallMonitorImpl : PrivacyEventConverter() {
    val monitors: List<EventReporter> =
        listOf(
            PrivacyApiCallReporter(),
            CallEventReporter()
        )

    @Keep
    @EventHandler
    override fun consume(event: PrivacyEvent2) {
        // Reporters then get a non-null throwable; a new one records the stack at this handler
        // rather than at the original call.
        event.throwable = event.throwable ?: Throwable()
        monitors.forEach {
            it.report(event)
        }
    }
}
