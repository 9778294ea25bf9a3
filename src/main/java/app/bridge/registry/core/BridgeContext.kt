package app.bridge.registry.core

import android.view.View

/**
 * The page a bridge call comes from: the view that shows it, and the services its page registers.
 */
class BridgeContext(private val view: View?) {
    fun getView(): View? = view

    val services = HashMap<Class<*>, Any>()
}
