/*
 * Relays PlatformLoginView callbacks to an OperatorLoginFragment. The agreement check reads its
 * checkBox, start and failure show and dismiss its loadingHelper, and success stops the confirm
 * button and dismisses the loader. Success then opens the handle_login_result page, with the
 * received scene type as the last login method.
 */
package app.auth.ui

import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import cn.lorriren.lite.widget.PlatformLoginView

class PlatformLoginListener(private val fragment: OperatorLoginFragment) :
    PlatformLoginView.LoginCallback {
    override fun isAgreementChecked(): Boolean {
        return fragment.checkBox.isChecked
    }

    override fun onLoginFailed() {
        fragment.loadingHelper?.pauseAnimationAndDismiss()
        Logger2.errorMsg("OperatorLoginFragment", "login failure by platform")
    }

    override fun onStart() {
        fragment.loadingHelper?.playAndShowAnimation()
    }

    override fun onLoginSuccess(sceneType: Int) {
        fragment.btnConfirm.stopLoading("登录成功")
        fragment.loadingHelper?.pauseAnimationAndDismiss()
        // context!! throws if the fragment is detached when success arrives.
        SpaceNavigatorProxy.openAuthPage(
            fragment.context!!,
            "handle_login_result",
            "一键登录页",
            "",
            isStartPage = true,
            lastLoginMethod = sceneType
        )
    }
}
