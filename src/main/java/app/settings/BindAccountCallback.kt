/*
 * Handles the result of an account request for AccountManageFragment: e shows a success toast, a
 * turns the error code and errorMsg into an AccountException and reports it, and both reload bind
 * status.
 */
package app.settings

import app.error.AccountException
import app.util2.CommonUtils
import cn.lorriren.standard.ui.widget.HumanNotifyer
import g.a.g0.a.b

class BindAccountCallback(private val fragment: AccountManageFragment) : b<g.a.g0.a.g.f.b>() {
    override fun a(response: g.a.g0.a.g.f.b, error: Int) {
        val t = AccountException.createWithOffset(error, response.errorMsg)
        HumanNotifyer.notifyError(fragment.context, t)
        // Both paths reload bind status, so the screen refreshes whether or not the request
        // worked.
        fragment.vm.loadBindStatus()
    }

    override fun e(passportResponse: g.a.g0.a.g.f.b) {
        CommonUtils.showToast(fragment.context, "解绑成功！")
        fragment.vm.loadBindStatus()
    }
}
