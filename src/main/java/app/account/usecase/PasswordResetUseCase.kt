/*
 * Provides PasswordResetCallback, which casts a success result to Boolean, pushes it to a
 * BehaviorSubject and passes any failure on as the subject's error. The Int-password
 * loginByPassword in AccountService reports through it.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.subjects.BehaviorSubject

class PasswordResetUseCase constructor(val accountMgr: DelegatingAuthService) {
    class PasswordResetCallback constructor(private val subject: BehaviorSubject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
