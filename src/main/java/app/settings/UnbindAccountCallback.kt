/*
 * LoginListener for an account operation: success toasts the given message, reloads bind status
 * and records a BindAccount behavior, while failure reports the error and reloads.
 */
package app.settings

import app.base.account.platform.LoginListener
import app.behavior.BehaviorRecorder
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.BindAccount
import cn.lorriren.standard.ui.widget.HumanNotifyer

class UnbindAccountCallback(private val fragment: AccountManageFragment, private val message: String) : LoginListener {
    override fun onSuccess() {
        CommonUtils.showToast(fragment.context, message)
        fragment.vm.loadBindStatus()
        // The behavior is recorded only on success, after the reload is requested.
        BehaviorRecorder.record(BindAccount())
    }

    override fun onFailure(t: Throwable) {
        HumanNotifyer.notifyError(fragment.context, t)
        fragment.vm.loadBindStatus()
    }
}
