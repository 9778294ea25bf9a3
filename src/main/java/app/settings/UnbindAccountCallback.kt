package app.settings

import account.passport.impl.PassportCallback
import app.behavior.BehaviorRecorder
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.BindAccount
import cn.lorriren.standard.ui.widget.HumanNotifyer

class UnbindAccountCallback(private val fragment: AccountManageFragment, private val message: String) : PassportCallback() {
    override fun onSuccess() {
        CommonUtils.showToast(fragment.context, message)
        // Bind status is reloaded on success and on error alike; only a successful unbind records
        // the BindAccount behavior.
        fragment.vm.loadBindStatus()
        BehaviorRecorder.record(BindAccount())
    }

    override fun onError(t: Throwable) {
        HumanNotifyer.notifyError(fragment.context, t)
        fragment.vm.loadBindStatus()
    }
}
