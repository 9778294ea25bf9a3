/*
 * Sends service events to Monitor, tagged with a page name taken from the space type, through
 * three Monitor entry points.
 */
package app.analytics2

import app.events.EventKind
import app.events.Monitor
import app.space.SpaceContext

class ServiceReporter(val spaceContext: SpaceContext) {

    /**
     * Computed once on first use, so a later change to spaceType does not change the name;
     * unlisted types map to "unknown".
     */
    private val cachedPageName: String by lazy {
        when (spaceContext.spaceType) {
            SpaceContext.SpaceType.PRIVACY -> "privacy"
            SpaceContext.SpaceType.MY -> "my"
            SpaceContext.SpaceType.SHARE -> "share"
            else -> "unknown"
        }
    }

    fun getPageName(): String {
        return cachedPageName
    }

    fun sendRaw(serviceName: String, vararg args: Any) {
        Monitor.logGroup33(serviceName, getPageName(), *args)
    }

    /**
     * Only this path passes an EventKind, here SERVICE.
     */
    fun reportEvent(serviceName: String, vararg args: Any) {
        Monitor.logEvent(EventKind.SERVICE, serviceName, false, getPageName(), *args)
    }

    fun reportSilently(serviceName: String, vararg args: Any) {
        Monitor.logGroup30(serviceName, getPageName(), *args)
    }
}
