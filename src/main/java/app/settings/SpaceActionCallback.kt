/*
 * A login result listener for account binding on AccountManageFragment. Success shows the given
 * message and records a BindAccount behavior; failure shows the error. Both outcomes reload the
 * bind status through the fragment's view model, so the labels reflect the result.
 */
package app.settings

import app.base.account.platform.LoginListener
import app.behavior.BehaviorRecorder
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.BindAccount
import cn.lorriren.standard.ui.widget.HumanNotifyer

class SpaceActionCallback(
        private val accountManageFragment: AccountManageFragment,
        private val message: String
) : LoginListener {
    override fun onSuccess() {
        CommonUtils.showToast(accountManageFragment.context, message)
        val viewModel = accountManageFragment.vm
        viewModel.loadBindStatus()
        BehaviorRecorder.record(BindAccount())
    }

    override fun onFailure(t: Throwable) {
        HumanNotifyer.notifyError(accountManageFragment.context, t)
        val viewModel = accountManageFragment.vm
        viewModel.loadBindStatus()
    }
}
