/*
 * Deletes the account by two routes: the sign-in delegate, when present, gets a DeleteCallback,
 * and subscribing to the returned stream also sends a POST to /v3/AuthDelete. Results reach
 * subscribers through a PublishSubject, so a value emitted before subscription is not replayed.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import api.client.service.PassportSyncService
import app.network.api.ApiCall
import app.util2.CommonUtils
import cn.lorriren.network.entity.NGenericResponse1
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class AccountDeleter constructor(
    private val accountMgr: DelegatingAuthService,
    private val remoteAuthRepository: PassportSyncService
) {
    /**
     * 删除账号
     */
    fun deleteAccountAsync(): Observable<Boolean> {
        val subject: Subject<Boolean> = PublishSubject.create<Boolean>()
        val callback = DeleteCallback(subject)
        //accountMgr 的delegate为null 之后应该如何处理？？
        accountMgr.delegate?.deleteAccount(callback)
        // doOnSubscribe sends the request once per subscription, so two subscribers send it twice.
        return subject.doOnSubscribe { runDeleteAccount(it) }
    }

    class DeleteCallback constructor(private val subject: Subject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            // A non-Boolean result throws ClassCastException here instead of reaching the subject.
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }

    private fun runDeleteAccount(disposable: Disposable) {
        // An exception from building or sending the request is caught and dropped, so the stream's
        // value comes only from DeleteCallback.
        try {
            val builder = remoteAuthRepository.apiClient.client
                .newRequest()
            builder.method = ApiCall.HttpMethod.POST
            builder.setPath("/v3/AuthDelete")
            builder.setBody(Any())
            CommonUtils.execute(builder.build(NGenericResponse1::class.java))
        } catch (ignored: Exception) {
        }
    }
}
