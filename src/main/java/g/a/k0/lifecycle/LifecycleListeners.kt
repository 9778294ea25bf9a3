/*
 * Keeps one process-wide list of app lifecycle listeners, which the action classes add to and
 * iterate.
 */
package g.a.k0.lifecycle

object LifecycleListeners {
    class ListenerList<T> {
        val items = mutableListOf<(T) -> Unit>()
    }

    val listeners = ListenerList<AppLifecycleEvent>()
}
