/*
 * Provides the callback for WeChat binding. A success, cast to ScanQrCodeResp, goes to a
 * BehaviorSubject, and a failure is reported to Logger2 under "BindMobile" before it becomes the
 * subject's error.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import account.entity.ScanQrCodeResp
import app.util3.Logger2
import io.reactivex.subjects.BehaviorSubject

class WechatBinder constructor(val accountMgr: DelegatingAuthService) {
    class WechatCallback constructor(private val subject: BehaviorSubject<ScanQrCodeResp>) :
        AuthCallback<Any>() {
        override fun onSuccess(
            result: Any
        ) {
            subject.onNext(result as ScanQrCodeResp)
        }

        override fun onError(throwable: Throwable) {
            Logger2.errorReport("BindMobile", throwable)
            subject.onError(throwable)
        }
    }
}
