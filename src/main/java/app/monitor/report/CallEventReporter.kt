/*
 * Turns a privacy event into a flat JSON record of its ruler parameters plus its sample rate, and
 * passes it to DataCollector under "timon_call_event".
 */
package app.monitor.report

import g.a.k0.monitor.AppLogCallback
import g.a.k0.monitor.DataCollector
import timon.privacy.PrivacyEvent2
import org.json.JSONObject

class CallEventReporter : EventReporter {

    override fun report(event: PrivacyEvent2) {
        val params = event.toRulerParams()
        // Writes into the map returned by toRulerParams, so that map must be mutable; the rate is
        // stored as a string.
        params["rule_engine_param_sampleRate"] = event.applogSampleRate.toString()
        val logJson = JSONObject()
        for ((k, v) in params) {
            logJson.put(k, v)
        }
        DataCollector.collectSample(
            "app_log", "timon_call_event", logJson, AppLogCallback(
                logJson, true, "timon_call_event"
            )
        )
    }

}
