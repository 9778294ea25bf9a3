/*
 * Provides two callbacks that hand a String result to a BehaviorSubject and forward errors:
 * NicknameCallback for nickname updates, and AvatarCallback, which
 * AccountService.updateProfileFields takes. Either throws ClassCastException from onSuccess if the
 * result is not a String.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.subjects.BehaviorSubject

class NicknameUpdater constructor(private val accountMgr: DelegatingAuthService) {
    class NicknameCallback constructor(private val subject: BehaviorSubject<String>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as String)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }

    class AvatarCallback constructor(private val subject: BehaviorSubject<String>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as String)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
