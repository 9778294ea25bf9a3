/*
 * Sampling callback that reports a throwable whose message messageProvider builds only when invoke
 * runs, so a caller that never runs the callback never builds it. Params are copied into a new
 * map, with sampled fields layered on top when main is true.
 */
package g.a.k0.monitor

import com.bytedance.timon.foundation.interfaces.IExceptionMonitor
import com.platform.service.manager.ServiceManager

class ExceptionMonitorLazyCallback(private val baseParams: Map<String, String>, private val main: Boolean, private val messageProvider: () -> String, private val category: String, private val eventName: String, private val exceptionEventName: String, private val extraJson: String, private val isCrash: Boolean, private val category3: Map<String, String>) : (Map<String, String>) -> Unit {
    override fun invoke(samplingFields: Map<String, String>) {
        val allMap = mutableMapOf<String, String>()
        allMap.putAll(baseParams)
        if (main) {
            allMap.putAll(samplingFields)
        }
        ServiceManager.get().getService(IExceptionMonitor::class.java)
                .monitorThrowable(
                    messageProvider.invoke(), category, eventName, exceptionEventName
                    , extraJson, isCrash, allMap, category3
                )
    }
}
