/*
 * Adds an instruction list under "il" to a JSON item, compiled from its CEL expression through
 * RuleEngine.cache.
 */
package app.rules.engine

import app.config.RuleEngine
import app.push.util.PushUtils
import com.google.gson.JsonObject
import com.google.gson.JsonArray

class InstructionListEnricher : (JsonObject) -> Unit {
    override fun invoke(item: JsonObject) {
        runCatching {
            val cel = item.a("cel").l()
            // Build the instruction list from the CEL expression when the item has none yet
            if (item.a("il") == null) {
                val list = JsonArray()
                // A null compile result still stores an empty list. Because put runs last, an
                // exception while compiling or encoding leaves the item without "il".
                RuleEngine.cache.compile(cel)?.forEach {
                    list.a(
                        PushUtils.toJsonObject(
                            it.encode()
                        )
                    )
                }
                item.a.put("il", list)
            }
        }
    }
}
