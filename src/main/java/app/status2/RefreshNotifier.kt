package app.status2

import app.network.api.LorrirenApi
import app.space.di.ServiceLocator
import v.a.x.b.b

/**
 * Publish refresh events.
 */
class RefreshNotifier {
    companion object {
        @JvmField
        val statusSubject: v.a.b0.a<String>

        init {
            v.a.b0.a<Any>()
            v.a.b0.a<Any>()
            // 以 "subscribe" 作为初始值
            val subject = v.a.b0.a<String>()
            b.a("subscribe", "defaultValue is null")
            subject.a.lazySet("subscribe")
            // Assigned inside init, so statusSubject is set before publish can run.
            statusSubject = subject

            // These calls run once, when the companion is first loaded.
            LorrirenApi.getDefaultInstance()
            ServiceLocator.getComponent().getSpaces()
        }

        @JvmStatic
        fun publish(reason: String) {
            statusSubject.b(reason)
        }
    }
}
