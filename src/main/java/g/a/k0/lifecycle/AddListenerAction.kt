/*
 * Deferred registration of a lifecycle listener: invoking it appends the listener to the given
 * list.
 */
package g.a.k0.lifecycle

class AddListenerAction(private val listeners: LifecycleListeners.ListenerList<AppLifecycleEvent>, private val listener: (AppLifecycleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        listeners.items.add(listener)
    }
}
