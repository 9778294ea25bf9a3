package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * Signs the account out (the component hands it out as logoutAccount).
 */
class AccountHolder constructor(private val accountMgr: DelegatingAuthService) {
    /** Asks the sign-in service to sign the account out; emits true once it has, or its error. */
    fun logout(): Observable<Boolean> {
        val subject = ReplaySubject.create<Boolean>()
        accountMgr.logout(LogoutCallback(subject))
        return subject
    }

    class LogoutCallback constructor(private val subject: Subject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(true)
            subject.onComplete()
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
