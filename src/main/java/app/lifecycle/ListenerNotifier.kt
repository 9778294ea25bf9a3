package app.lifecycle

import app.util3.CommonUtils

// Tells every listener whether the app is now in the background.
object ListenerNotifier : (() -> Unit) {
    override fun invoke() {
        // A throwing listener stops the rest for this change, and the error goes to reportUndeliverable.
        runCatching {
            val listeners = LifecycleTracker.listeners.value
            listeners.forEach { listener: (Boolean) -> Unit ->
                listener(!LifecycleTracker.foreground)
            }
        }.onFailure {
            CommonUtils.reportUndeliverable(it)
        }
    }
}
