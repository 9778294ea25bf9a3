/*
 * Sampling callback that logs an app event: with supplementing on, sampled fields are written into
 * params, changing the caller's object when it is non-null, then the object is logged under
 * logName.
 */
package g.a.k0.monitor

import com.bytedance.timon.foundation.interfaces.IAppLog
import com.platform.service.manager.ServiceManager
import org.json.JSONObject

class AppLogCallback(private val params: JSONObject?, private val isExtraIsSupplement: Boolean, private val logName: String) : (Map<String, String>) -> Unit {
    override fun invoke(samplingFields: Map<String, String>) {
        val p = params ?: JSONObject()
        if (isExtraIsSupplement) {
            samplingFields.entries.forEach { e ->
                p.put(e.key, e.value)
            }
        }
        ServiceManager.get().getService(IAppLog::class.java).log(logName, p)
    }
}
