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

/**
 * Holds display labels for the "weixin", "qzone_sns" and "mobile" bindings plus audit info; both
 * are loaded once, from init, when the view model is built.
 */
class AccountBindViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val weixinStatus = MutableLiveData<String>()
    val qzoneStatus = MutableLiveData<String>()
    val mobileStatus = MutableLiveData<String>()
    val accountStatus = MutableLiveData<String>()
    val auditInfo = MutableLiveData<AuditInfo>()
    /**
     * Runs during construction, so getSpaceComponent3() must already resolve; observeAuditInfo
     * throws if deviceEventWatcher() or its accountService is null.
     */
    init {
        loadBindStatus()
        observeAuditInfo()
    }
    /**
     * A missing account or nickname gives an empty string, never null.
     */
    fun getAccountName(account: PlatformEntity?): String {
        return account?.nickname ?: ""
    }

    /**
     * If the delegate is null, fetchAuditInfo is skipped and auditInfo never receives a value.
     */
    fun observeAuditInfo() {
        val deviceEventWatcher = getSpaceComponent3().deviceEventWatcher()!!
        val subject = SingleSubject<AuditInfo>()
        val accountService = deviceEventWatcher.accountService
        val callback = DeviceEventWatcher.AuditCallback(subject)
        // The auth delegate reports audit info through the callback, which feeds the subject.
        accountService!!.delegate?.fetchAuditInfo(callback)
        subject
            .b(ExecutorHolder.getExecutor())
            .a(
                { auditInfo -> postAuditInfo(auditInfo) },
                AuditInfoErrorConsumer.INSTANCE)
            .let(disposables::b)
    }

    fun loadBindStatus() {
        // AccountServiceImpl must be initialized before emitBindStatus is called. Load errors are
        // only printed, and the labels keep their previous values.
        AccountServiceImpl.ensureInitialized()
        Observable.a(AccountServiceImpl::emitBindStatus)
            .b(ExecutorHolder.getExecutor())
            .a(
                { it: Boolean -> updateBindStatus(it) },
                Throwable::printStackTrace
            )
            .let(disposables::b)
    }

    fun getSpaceTitle(): String {
        val spaceProvider = getSpaceComponent3().spaceProvider()
        val authDelegate = spaceProvider.accountService.delegate
        // Empty when either the delegate or its wechatName is null.
        authDelegate?.let {
            return it.wechatName ?: ""
        }
        return ""
    }

    fun getAccountId() = getSpaceComponent3().spaceProvider().accountId

    /**
     * Labels are rebuilt from the current bound-account map. A present key shows the nickname,
     * which may be empty; an absent key shows the fixed unbound label. Weixin and qzone_sns each
     * record a BindAccount event, so one refresh can record two.
     */
    private fun updateBindStatus(status: Boolean?) {
        val bindAccounts = AccountServiceImpl.getBindAccounts()
        if (bindAccounts.keys.contains("weixin")) {
            weixinStatus.a(getAccountName(bindAccounts["weixin"]))
            BehaviorRecorder.record(BindAccount())
        } else {
            weixinStatus.a("未绑定")
        }
        if (bindAccounts.keys.contains("qzone_sns")) {
            qzoneStatus.a(getAccountName(bindAccounts["qzone_sns"]))
            BehaviorRecorder.record(BindAccount())
        } else {
            qzoneStatus.a("未绑定")
        }
        if (bindAccounts.keys.contains("mobile")) {
            mobileStatus.a(getAccountName(bindAccounts["mobile"]))
        } else {
            mobileStatus.a("未绑定")
        }
    }

    private fun postAuditInfo(auditInfo: AuditInfo) {
        this.auditInfo.a(auditInfo)
    }
}
