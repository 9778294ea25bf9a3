/*
 * Provides the callback for email binding. A success, cast to Boolean, goes to a BehaviorSubject,
 * and a failure is first reported to Logger2 under the tag "BindMobile" and then passed on as the
 * subject's error.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import app.util3.Logger2
import io.reactivex.subjects.BehaviorSubject

class EmailBinder constructor(val accountMgr: DelegatingAuthService) {
    class EmailBindCallback constructor(private val subject: BehaviorSubject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            Logger2.errorReport("BindMobile", throwable)
            subject.onError(throwable)
        }
    }
}
