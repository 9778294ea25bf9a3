/*
 * Provides the callback for changing the mobile number. A success, cast to Boolean, goes to a
 * BehaviorSubject, and a failure is reported to Logger2 under "ChangeMobile" before it becomes the
 * subject's error.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import app.util3.Logger2
import io.reactivex.subjects.BehaviorSubject

class MobileChanger constructor(val accountMgr: DelegatingAuthService) {
    class MobileChangeCallback constructor(private val subject: BehaviorSubject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            Logger2.errorReport("ChangeMobile", throwable)
            subject.onError(throwable)
        }
    }
}
