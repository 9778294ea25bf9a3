package app.auth.ui

import cn.lorriren.lite.widget.PlatformLoginView

import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2

/**
 * The WeChat and QQ sign-in callback of the last-login page. Reads OldUserLoginFragment's
 * checkbox, button and loading helper, so it must be used only while that fragment's view exists.
 */
class PlatformLoginCallback(private val fragment: OldUserLoginFragment) : PlatformLoginView.LoginCallback {

    override fun isAgreementChecked(): Boolean = fragment.checkBox.isChecked

    override fun onStart() {
        fragment.loadingHelper?.playAndShowAnimation()
    }

    override fun onLoginSuccess(loginPlatform: Int) {
        fragment.btnConfirm.stopLoading("登录成功")
        fragment.loadingHelper?.pauseAnimationAndDismiss()
        SpaceNavigatorProxy.openAuthPage(fragment.requireContext(),
                "handle_login_result",
                "上次登录页",
                "",
                lastLoginMethod = loginPlatform)
    }

    override fun onLoginFailed() {
        fragment.loadingHelper?.pauseAnimationAndDismiss()
        Logger2.errorMsg("OldUserLoginFragment", "login failure by platform")
    }
}
