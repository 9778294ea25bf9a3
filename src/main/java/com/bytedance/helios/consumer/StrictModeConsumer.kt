/*
 * Turns each StrictModeEvent into a StrictModeRecord and strips every custom field and filter
 * entry that fails isReportableEntry. It then passes the record's stack, a violation-tagged name,
 * the current thread name and the record's maps to the exception monitor, and logs both maps.
 * Other event types are ignored.
 */
package com.bytedance.helios.consumer

import com.bytedance.helios.api.host.IExceptionMonitor
import helios.sdk.core.event.consumer.HeliosConsumer
import helios.sdk.core.event.consumer.HeliosEvent
import helios.sdk.core.event.consumer.HeliosLog
import helios.sdk.core.event.consumer.StrictModeEvent
import helios.sdk.core.record.StrictModeRecord

class StrictModeConsumer : HeliosConsumer {

    /**
     * When this is null, events are still filtered and logged, but nothing is reported.
     */
    var exceptionMonitor: IExceptionMonitor? = null
    override fun name(): String = "StrictModeEvent"

    override fun consume(event: HeliosEvent) {
        if (event is StrictModeEvent) {
            // A null message or stack becomes an empty string, and the count is stored as text, so
            // 3 becomes "3".
            val record = StrictModeRecord(
                event.policy,
                event.violation,
                event.message ?: "",
                event.stack ?: "",
                event.extra,
                event.count.toString(),
                event.details)
            val custom = record.customFields()
            // filter first builds a separate list, so keys are removed from custom only after
            // iteration over it has finished.
            custom.filter { !isReportableEntry(it) }.forEach {
                custom.remove(it.key)
            }
            val filters = record.filters()
            filters.filter { !isReportableEntry(it) }.forEach {
                filters.remove(it.key)
            }

            exceptionMonitor?.monitorThrowable(
                record.stack,
                "PnS-${record.violation}",
                "helios_log_type",
                "EnsureNotReachHere",
                Thread.currentThread().name,
                true,
                record.customFields(),
                record.filters()
            )
            HeliosLog.log("Helios-Log-Monitor-Ability-Api-Call", "consumeStrictModeEvent: custom: $custom")
            HeliosLog.log("Helios-Log-Monitor-Ability-Api-Call", "consumeStrictModeEvent: filters: $filters")
        }
    }

    // An entry is reported only when both key and value are non-empty and the value is not a placeholder.
    fun isReportableEntry(entry: Map.Entry<String, String?>): Boolean {
        val key = entry.key
        val value = entry.value
        // For example, ("a", "-1") and ("a", "") are rejected, while ("a", "5") is kept.
        return key.isNullOrEmpty() == false && value.isNullOrEmpty() == false && ignoredValues.contains(value) == false
    }

    companion object {
        // Values treated as carrying no information.
        @JvmField
        val ignoredValues = listOf("0", "-1", "false", "null", "", "[]", "{}")
    }
}
