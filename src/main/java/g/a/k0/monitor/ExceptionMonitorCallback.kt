/*
 * Sampling callback that reports a throwable to the exception monitor with a fresh map copied from
 * baseParams. When isExtraSupplement is set, sampled fields are added on top and replace equal
 * keys, while baseParams itself stays unchanged.
 */
package g.a.k0.monitor

import com.bytedance.timon.foundation.interfaces.IExceptionMonitor
import com.platform.service.manager.ServiceManager

class ExceptionMonitorCallback(private val baseParams: Map<String, String>, private val isExtraSupplement: Boolean, private val eventName: String, private val message: String, private val stackTrace: String, private val category: String, private val exceptionEventName: String, private val isCrash: Boolean, private val category1: Map<String, String>) : (Map<String, String>) -> Unit {

    override fun invoke(samplingFields: Map<String, String>) {
        val allMap = mutableMapOf<String, String>()
        allMap.putAll(baseParams)
        if (isExtraSupplement) {
            allMap.putAll(samplingFields)
        }
        ServiceManager.get().getService(IExceptionMonitor::class.java).monitorThrowable(eventName, message, stackTrace, category, exceptionEventName, isCrash, allMap, category1)
    }
}
