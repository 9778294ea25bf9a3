/*
 * Loads the devices the account is logged in on from the sign-in delegate and exposes them as an
 * Observable over a BehaviorSubject, so late subscribers get the most recent list. With no
 * delegate the stream stays silent.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import account.entity.LoginDevice
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class LoginDeviceList constructor(private val accountMgr: DelegatingAuthService) {

    fun listLoginDevices(): Observable<List<LoginDevice>> {
        val subject: BehaviorSubject<List<LoginDevice>> = BehaviorSubject.create<List<LoginDevice>>()
        val callback = LoginDeviceCallback(subject)
        accountMgr.delegate?.loadLoginDevices(callback)
        return subject
    }

    class LoginDeviceCallback constructor(private val subject: BehaviorSubject<List<LoginDevice>>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            // The unchecked cast trusts the element type, and toList() gives subscribers their own
            // copy of the list.
            subject.onNext((result as List<LoginDevice>).toList())
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
