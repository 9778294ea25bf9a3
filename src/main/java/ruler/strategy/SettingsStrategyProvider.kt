/*
 * Wraps a caller-supplied getter as the priority-1 strategy provider and calls it on every
 * strategies() call without caching. Each call is timed with elapsedRealtime and reported to the
 * rule engine's logger as a launch perf event. The result is then logged and returned.
 */
package ruler.strategy

import android.os.SystemClock
import android.util.Log
import app.config.RuleEngine
import app.config.core.strategy.StrategyProvider
import com.google.gson.JsonObject
import org.json.JSONObject

class SettingsStrategyProvider(private val strategiesGetter: () -> JsonObject) : StrategyProvider {
    override fun priority(): Int = 1

    override fun strategies(): JsonObject? {
        // The value starts as an empty object, so a getter that throws, whose exception
        // runCatching swallows, yields an empty JsonObject rather than null.
        var json = JsonObject()

        try {
            val block: () -> Unit = {
                json = strategiesGetter.invoke()
            }

            // measures the getter and reports it as a launch perf event
            runCatching {
                val startTime = SystemClock.elapsedRealtime()
                block.invoke()
                val cost = SystemClock.elapsedRealtime() - startTime
                val perf = JSONObject()
                perf.put("invokeMethod", "com.ss.android.ugc.aweme.ruler_adapter_impl.provider.SettingsStrategyProvider.strategies")
                perf.put("invokeTime", cost)
                perf.put("invokeThread", Thread.currentThread().name)
                RuleEngine.params.logger?.log("ruler_launch_perf", perf)
            }

            Log.d("StrategyProvider", "settings strategies:$json")
            return json
        } catch (t: Throwable) {
            Log.e("StrategyProvider", "", t)
        }

        return null
    }
}
