/*
 * Puts a per-key cache in front of an optional loader of JSON config and logs each newly loaded
 * value through ILogger; MemoizingLoader is itself a (String) -> JsonObject? function, and memo
 * holds one shared instance.
 */
package timon.config

import com.bytedance.timon.foundation.interfaces.ILogger
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import app.service.ServiceManager

internal object ConfigLookup {
    var memo: MemoizingLoader? = null

    class MemoizingLoader(val loader: ((String) -> JsonObject?)?) : (String) -> JsonObject? {
        val cache = ConcurrentHashMap<String, JsonObject>()

        override fun invoke(key: String): JsonObject? {
            val cached = cache[key]
            if (cached != null) return cached

            val loaded = loader?.invoke(key)
            // Null results, including every result when loader is null, are not cached, so the
            // loader runs again on the next request.
            if (loaded == null) return null

            cache[key] = loaded
            val tag = "TMConfigService"
            val message = "key:$key | value:$loaded"
            ServiceManager.getService(ILogger::class.java).run {
                i("Timon-$tag", message, null)
            }
            return loaded
        }
    }
}
