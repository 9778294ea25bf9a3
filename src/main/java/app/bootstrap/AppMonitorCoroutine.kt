/*
 * Starts the app monitor with fixed timing settings, guarded by the monitorInited flag on the
 * shared AppServiceLocator, so later runs only log a debug message.
 */
package app.bootstrap

import android.app.Application
import app.apm.AppServiceLocator
import app.util3.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppMonitorCoroutine(private val application: Application) {

    /**
     * The check and the set of monitorInited run together on the main thread with no suspension
     * between them, so concurrent run calls cannot both reach the else branch.
     */
    suspend fun run() = withContext(Dispatchers.Main) {
        val defaultLocator = AppServiceLocator.getInstance()
        val context = application.applicationContext
        if (defaultLocator.monitorInited) {
            Logger2.debug(
                "AppMonitor",
                "appmonitor is inited, please check unnecessary invoke"
            )
        } else {
            defaultLocator.monitorInited = true
            val builder = g.a.f.v.b.a()
            builder.b(1)
            val timeOutSep = 30 * 1000L
            builder.b(timeOutSep)
            builder.a(20 * 1000L)
            builder.a(1000)
            g.a.f.b.a().a(context, builder.a())
        }
    }
}
