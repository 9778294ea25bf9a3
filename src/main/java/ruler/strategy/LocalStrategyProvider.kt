/*
 * Serves a strategy JsonObject read from a bundled asset file, loading it on the first
 * strategies() call and returning the stored result on every later call. The load runs inside a
 * timed block. Its duration in milliseconds goes to the rule engine's logger as a launch perf
 * event, and the whole first call is also logged using nanosecond timing. Its priority is 0.
 */
package ruler.strategy

import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.config.RuleEngine
import app.config.core.strategy.StrategyProvider
import com.google.gson.JsonObject
import com.google.gson.Gson
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

class LocalStrategyProvider(private val context: Context, private val fileName: String) : StrategyProvider {
    override fun priority(): Int = 0

    override fun strategies(): JsonObject? {
        if (!loaded) {
            val startTime = System.nanoTime()
            // The flag is set before the read, so a failed read is never retried and later calls
            // keep returning the null left in strategies.
            loaded = true

            val block: () -> Unit = {
                runCatching {
                    val stream = context.assets.open(fileName)
                    val json = BufferedReader(InputStreamReader(stream)).use { it.readText() }
                    strategies = Gson().a(json, JsonObject::class.java)
                }
            }

            // measures the load and reports it as a launch perf event
            runCatching {
                val invokeStart = SystemClock.elapsedRealtime()
                block.invoke()
                val cost = SystemClock.elapsedRealtime() - invokeStart
                val perf = JSONObject()
                perf.put("invokeMethod", "com.ss.android.ugc.aweme.ruler_adapter_impl.provider.LocalStrategyProvider.strategies")
                perf.put("invokeTime", cost)
                perf.put("invokeThread", Thread.currentThread().name)
                RuleEngine.params.logger?.log("ruler_launch_perf", perf)
            }

            // Dividing the nanoTime difference by 1e6f gives milliseconds; for example, 2,500,000
            // ns prints as 2.5ms.
            Log.d("LocalStrategy", "load config from local cost:${(System.nanoTime() - startTime) / 1e6f}ms")
        }

        Log.d("LocalStrategy", "get strategies:$strategies")
        return strategies
    }

    private var loaded = false

    private var strategies: JsonObject? = null
}
