/*
 * Loads the user profile and starts an auth-state check for each profile, and asks the passport
 * sync service to resync the user on refresh, retry, bind or unbind. The notify and load methods
 * all ignore their Boolean argument, and each load method returns the same stream as
 * updateProfileThenLogin. The nested Login, Bind and Unbind callbacks each forward a Boolean
 * result or an error to a subject.
 */
package app.account.usecase

import account.entity.AuthCallback
import account.entity.DelegatingAuthService
import account.entity.UserProfileManager
import api.client.service.PassportSyncService
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.ObservableSource

class LoginUseCase constructor(
    val accountMgr: DelegatingAuthService,
    private val getProfile: ProfileLoader,
    private val remoteAuthRepository: PassportSyncService,
) {
    fun updateProfileThenLogin(): Observable<Profile> {
        return getProfile.observeProfile()
            .doOnNext { accountMgr.checkAuthState().subscribe() }
            .doOnNext(UserProfileManager::requireValid)
    }

    fun notifyAuthRefresh(it: Boolean) {
        remoteAuthRepository.syncPassportUser()
    }
    fun loadProfileOnRefresh(it: Boolean): ObservableSource<Profile> = updateProfileThenLogin()

    private fun notifyAuthRetry(it: Boolean) {
        remoteAuthRepository.syncPassportUser()
    }
    private fun loadProfileOnRetry(it: Boolean): ObservableSource<Profile> = updateProfileThenLogin()

    private fun notifyAuthBind(it: Boolean) {
        remoteAuthRepository.syncPassportUser()
    }
    private fun loadProfileOnBind(it: Boolean): ObservableSource<Profile> = updateProfileThenLogin()

    fun notifyAuthUnbind(it: Boolean) {
        remoteAuthRepository.syncPassportUser()
    }
    fun loadProfileOnUnbind(it: Boolean): ObservableSource<Profile> = updateProfileThenLogin()

    class LoginCallback constructor(private val subject: Subject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }

    class BindCallback constructor(private val subject: Subject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }

    class UnbindCallback constructor(private val subject: Subject<Boolean>) :
        AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            subject.onNext(result as Boolean)
        }

        override fun onError(throwable: Throwable) {
            subject.onError(throwable)
        }
    }
}
