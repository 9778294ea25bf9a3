/*
 * Implements AppLogger by passing each event to DataCollector.collectSample with "app_log" first
 * and an AppLogCallback built from the same params and event name.
 */
package app.rules.engine.adapter

import app.config.api.AppLogger
import g.a.k0.monitor.AppLogCallback
import g.a.k0.monitor.DataCollector
import org.json.JSONObject

class AppLogReporter : AppLogger {

    override fun log(eventName: String, params: JSONObject?) {
        DataCollector.collectSample("app_log", eventName, params, AppLogCallback(params, false, eventName))
    }
}
