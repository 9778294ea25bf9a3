/*
 * Implements EventMonitor by handing each event to DataCollector.reportMonitor with force set to
 * false.
 */
package app.rules.engine.adapter

import app.config.api.EventMonitor
import g.a.k0.monitor.DataCollector
import org.json.JSONObject

class MonitorEventReporter : EventMonitor {

    override fun monitorEvent(serviceName: String,
                              values: JSONObject?,
                              categories: JSONObject?,
                              metrics: JSONObject?) {
        // Arguments go in the order values, metrics, categories, unlike this method's own
        // parameter order; keep that order when editing.
        DataCollector.reportMonitor(serviceName, values, metrics, categories, force = false)
    }

}
