/*
 * Configures an APM component at start-up. It launches AppMonitorCoroutine asynchronously without
 * waiting for it. It then builds a config carrying the current user's id as read at this call, the
 * locator's current space, a task-posting hook and fixed settings, and passes the built config to
 * ApmDelegate.
 */
package app.bootstrap

import account.entity.UserProfileManager
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.apm.AppServiceLocator
import app.coroutine.CoroutineHelper
import com.bytedance.memory.MemoryWidget
import com.bytedance.apm.internal.ApmDelegate
import g.a.f.v.c
import g.p.a.d

class MonitorInit(private val application: Application) : () -> Unit {
    override fun invoke() {

        val mainHandler = Handler(Looper.getMainLooper())
        CoroutineHelper.launchAsync {
            AppMonitorCoroutine(application).run()
        }
        val profile = UserProfileManager.currentUser()
        val appServiceLocator = AppServiceLocator.getInstance()
        val uid = profile.id
        // Posted work is routed to StartupInitializer.onHandlerMessage together with the
        // main-looper Handler created above.
        val poster =
            AppServiceLocator.TaskPoster { StartupInitializer.onHandlerMessage(mainHandler, it) }
        val config = c.a()
        config.a { AppServiceLocator.post(poster, it) }
        config.a(appServiceLocator.currentSpace())
        config.a(d())
        config.a(true)
        config.a(2500L)
        config.b(false)
        config.a(AppServiceLocator.UserIdProvider(uid))
        config.a(MemoryWidget(g.a.w.f.a.a().a(), null))
        val config2 = config.a()
        ApmDelegate.a().a(config2)
    }
}
