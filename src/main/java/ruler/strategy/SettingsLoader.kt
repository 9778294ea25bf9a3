/*
 * Runs as a () -> Unit task that fills SettingsStorage.cachedStrategies. It uses the "content"
 * string that saveSettings writes when that string is present and non-empty, and otherwise falls
 * back to RulerConfigLoader.loadConfig.
 */
package ruler.strategy

import android.content.Context
import app.rules.engine.RulerConfigLoader
import com.google.gson.JsonObject
import com.google.gson.Gson

class SettingsLoader(private val context: Context) : () -> Unit {
    override fun invoke() {
        try {
            val content = SettingsStorage.storage?.get("content")
            SettingsStorage.cachedStrategies = if (content != null && content.isNotEmpty()) {
                Gson().a(content, JsonObject::class.java)
            } else {
                RulerConfigLoader.loadConfig(this.context)
            }
        } catch (t: Throwable) {
        }
    }
}
