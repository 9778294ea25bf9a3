/*
 * Holds the display state for the account-binding settings screen as LiveData that is posted from
 * background work: bind labels for each platform, an account status text and audit info.
 * Construction starts two pipelines at once. One reads the bound accounts from AccountServiceImpl
 * and posts a nickname or the fixed unbound label for each of the weixin, qzone_sns and mobile
 * keys. The other waits for audit info that a device-event callback delivers into a single-value
 * subject. Both subscriptions go into the disposables inherited from SpaceViewModel, and
 * loadBindStatus can be called again to refresh the labels.
 */
package app.settings

import account.entity.AuditInfo
import account.entity.PlatformEntity
import account.passport.impl.AccountServiceImpl
import app.account.usecase.DeviceEventWatcher
import app.behavior.BehaviorRecorder
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.BindAccount
import androidx.lifecycle.MutableLiveData
import io.reactivex.subjects.SingleSubject
import io.reactivex.Observable

class AccountBindViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val weixinStatus = MutableLiveData<String>()
    val qzoneStatus = MutableLiveData<String>()
    val mobileStatus = MutableLiveData<String>()
    val accountStatus = MutableLiveData<String>()
    val auditInfo = MutableLiveData<AuditInfo>()
    init {
        loadBindStatus()
        observeAuditInfo()
    }
    /**
     * Returns an empty string when the account or its nickname is null, so a bound account without
     * a nickname shows blank rather than the unbound label.
     */
    fun getAccountName(account: PlatformEntity?): String {
        return account?.mNickname ?: ""
    }

    fun observeAuditInfo() {
        // Both !! uses throw if the login state or its account service is absent. The delegate may
        // be null, and then nothing is watched and auditInfo is never posted.
        val deviceEventWatcher = spaceComponent.loginState!!
        val subject = SingleSubject.create<AuditInfo>()
        val accountService = deviceEventWatcher.accountService
        val callback = DeviceEventWatcher.DeviceEventCallback(subject)
        // The auth delegate reports audit info through the callback, which feeds the subject.
        accountService!!.delegate?.watchDeviceEvents(callback)
        // A SingleSubject delivers at most one success, so this subscription posts audit info no
        // more than once.
        subject
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(
                { auditInfo -> postAuditInfo(auditInfo) },
                MyProfileErrorConsumer.INSTANCE)
            .let(disposables::add)
    }

    fun loadBindStatus() {
        // Initialization runs on the calling thread, before the emission is scheduled on the
        // executor.
        AccountServiceImpl.ensureInitialized()
        Observable.create(AccountServiceImpl::emitBindStatus)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(
                { it: Boolean -> updateBindStatus(it) },
                Throwable::printStackTrace
            )
            .let(disposables::add)
    }

    /**
     * Returns an empty string when there is no auth delegate or it has no WeChat name.
     */
    fun getSpaceTitle(): String {
        val authDelegate = spaceComponent.authService.delegate
        authDelegate?.let {
            return it.getWechatName() ?: ""
        }
        return ""
    }

    fun getAccountId() = spaceComponent.authService.getMobile()

    /** Asks the server whether the account's real name is verified and shows the answer in accountStatus. */
    fun updateVerifyStatus() = RefreshVerifyStatusCoroutine(this).invokeSuspend()

    /**
     * Reads the current bound-account map on every call, and every key check posts either a
     * nickname or the fixed unbound label, so each of the three LiveData gets a value each time. A
     * bound weixin account and a bound qzone_sns account each record a BindAccount behavior, so
     * two records are made when both are bound; mobile records none.
     */
    private fun updateBindStatus(status: Boolean?) {
        val bindAccounts = AccountServiceImpl.getBindAccounts()
        if (bindAccounts.keys.contains("weixin")) {
            weixinStatus.postValue(getAccountName(bindAccounts["weixin"]))
            BehaviorRecorder.record(BindAccount())
        } else {
            weixinStatus.postValue("未绑定")
        }
        if (bindAccounts.keys.contains("qzone_sns")) {
            qzoneStatus.postValue(getAccountName(bindAccounts["qzone_sns"]))
            BehaviorRecorder.record(BindAccount())
        } else {
            qzoneStatus.postValue("未绑定")
        }
        if (bindAccounts.keys.contains("mobile")) {
            mobileStatus.postValue(getAccountName(bindAccounts["mobile"]))
        } else {
            mobileStatus.postValue("未绑定")
        }
    }

    private fun postAuditInfo(auditInfo: AuditInfo) {
        this.auditInfo.postValue(auditInfo)
    }
}
