/*
 * Holds one process-wide BehaviorSubject of refresh reasons. publish pushes a reason string. Each
 * subscriber first gets the latest reason, or "subscribe" if nothing has been published yet. The
 * companion's init also calls OpenApiService.getInstanceDefault() and ServiceLocator's spaces
 * component.
 */
package app.status2

import app.network.api.OpenApiService
import app.space.di.ServiceLocator
import io.reactivex.internal.functions.ObjectHelper

/**
 * Publish refresh events.
 */
class RefreshNotifier {
    companion object {
        @JvmField
        val statusSubject: io.reactivex.subjects.BehaviorSubject<String>

        init {
            io.reactivex.subjects.BehaviorSubject.create<Any>()
            io.reactivex.subjects.BehaviorSubject.create<Any>()
            // 以 "subscribe" 作为初始值
            val subject = io.reactivex.subjects.BehaviorSubject.createDefault("subscribe")
            ObjectHelper.requireNonNull("subscribe", "defaultValue is null")
            statusSubject = subject

            OpenApiService.getInstanceDefault()
            ServiceLocator.getComponent().getSpaces()
        }

        @JvmStatic
        fun publish(reason: String) {
            statusSubject.onNext(reason)
        }
    }
}
