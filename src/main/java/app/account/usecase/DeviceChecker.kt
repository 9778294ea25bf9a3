/*
 * Asks the sign-in delegate whether a device is logged in and exposes the Boolean answer as an
 * Observable backed by a BehaviorSubject, so a subscriber arriving after the callback still gets
 * the latest value.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class DeviceChecker constructor(private val accountMgr: DelegatingAuthService) {
    fun checkDeviceLogin(deviceId: String): Observable<Boolean> {
        val subject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
        val callback = DeviceCheckCallback(subject)
        // If the delegate is null, the returned stream never emits or ends.
        accountMgr.delegate?.checkDevice(deviceId,callback)
        return subject
    }

    class DeviceCheckCallback constructor(private val subject: BehaviorSubject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
