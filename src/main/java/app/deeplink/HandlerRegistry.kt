/*
 * Keeps deep-link handlers keyed by path in insertion order; registering an existing path replaces
 * its handler.
 */
package app.deeplink

import android.app.Activity

object HandlerRegistry {

    @JvmField
    val handlers: MutableMap<String, (Activity, Map<String, String>) -> Unit> =
        LinkedHashMap()

    @JvmStatic
    fun register(path: String, handler: (Activity, Map<String, String>) -> Unit) {
        handlers[path] = handler
    }
}
