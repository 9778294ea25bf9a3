/*
 * Provides PhoneCallback, typed on String, which forwards the result of loginByCode to a
 * BehaviorSubject without a cast and passes errors on as the subject's error.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.subjects.BehaviorSubject

class PhoneVerifier constructor(val accountMgr: DelegatingAuthService) {
    class PhoneCallback constructor(private val subject: BehaviorSubject<String>) :
        AuthCallback<String>() {
        override fun onSuccess(result: String) {
            subject.onNext(result)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
