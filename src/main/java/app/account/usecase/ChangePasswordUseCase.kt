/*
 * Holds the sign-in service and provides ResultCallback, which turns a password change's Boolean
 * result into a BehaviorSubject value and its failure into the subject's error. It never completes
 * the subject.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.subjects.BehaviorSubject

class ChangePasswordUseCase constructor(val accountMgr: DelegatingAuthService) {
    class ResultCallback constructor(private val subject: BehaviorSubject<Boolean>) :
        AuthCallback<Boolean>() {
        override fun onSuccess(result: Boolean) {
            subject.onNext(result)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
