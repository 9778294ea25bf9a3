/*
 * Loads ruler_config.json from the app assets once, parses it with Gson and returns the cached
 * JsonObject on every later call.
 */
package app.rules.engine

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

object RulerConfigLoader{
    var loaded = AtomicBoolean(false)
    var config: JsonObject? = null

    @Synchronized
    fun loadConfig(context: Context): JsonObject? {
        if (loaded.get()) return config

        // The flag is set before reading, so a failed read or parse is never retried and later
        // calls keep returning null.
        loaded.set(true)
        val start = System.nanoTime()
        runCatching {
            val json = BufferedReader(InputStreamReader(context.assets.open("ruler_config.json"))).use { it.readText() }
            config = Gson().fromJson(json, JsonObject::class.java)
        }
        // Elapsed nanoseconds divided by 1_000_000f give milliseconds; for example, 2_500_000 ns
        // is logged as 2.5ms.
        Log.d(
            "LocalStrategy",
            "load config from local cost:${(System.nanoTime() - start) / 1_000_000f}ms"
        )

        return config
    }
}
