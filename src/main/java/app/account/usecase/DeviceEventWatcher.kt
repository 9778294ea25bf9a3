/*
 * Provides DeviceEventCallback, which casts a device audit result to AuditInfo and passes it to a
 * SingleSubject. A SingleSubject accepts one success or error, so later calls have no effect.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.AuditInfo
import account.entity.DelegatingAuthService
import io.reactivex.subjects.SingleSubject

class DeviceEventWatcher constructor(val accountService: DelegatingAuthService) {


    class DeviceEventCallback constructor(private val subject: SingleSubject<AuditInfo>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onSuccess(result as AuditInfo)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
