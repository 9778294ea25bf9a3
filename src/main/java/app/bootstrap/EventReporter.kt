/*
 * Forwards listener events to the shared LorriRenDependencyImpl instance. Track events pass
 * straight to report, while plain events are sent only when isAllowed() holds, after addChannel
 * has been applied to the JSON object.
 */
package app.bootstrap

import app.events.EventListener
import app.video.LorriRenDependencyImpl
import g.a.h.a
import org.json.JSONObject

class EventReporter : EventListener {

    private val analytics = LorriRenDependencyImpl.getInstance()

    override fun onTrackEvent(name: String, extra: JSONObject, extraJson: JSONObject) {
        analytics.report(name, extra, extraJson)
    }

    override fun onEvent(name: String, jsonObject: JSONObject) {
        analytics.apply {
            if (isAllowed()) {
                addChannel(jsonObject)
                a.a(name,jsonObject)
            }
        }
    }

    override fun ensureNotReachHere(msg: String) {
    }
}
