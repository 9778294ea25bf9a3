/*
 * Deferred action that reports a tm_service_init event through DataCollector's sampled monitor
 * path.
 */
package g.a.k0.monitor

import org.json.JSONObject

class TmServiceInitAction(private val baseParams: JSONObject?, private val extra: JSONObject?) : () -> Unit {

    override fun invoke() {
        DataCollector.reportMonitor("tm_service_init", baseParams, extra)
    }

}
