/*
 * Delivers one lifecycle event to every listener in the list, in registration order, on the
 * calling thread.
 */
package g.a.k0.lifecycle

class NotifyListenersAction(private val listeners: LifecycleListeners.ListenerList<AppLifecycleEvent>, private val event: AppLifecycleEvent) : () -> Unit {
    override fun invoke() {
        for (listener in listeners.items) {
            listener.invoke(event)
        }
    }
}
