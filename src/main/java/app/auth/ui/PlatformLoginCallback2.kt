/*
 * Bridges platform login events to the SMS auth fragment: it reads the fragment's agreement
 * checkbox, shows and hides its loading animation, and on success opens the auth result page with
 * the given entrance as the last login method.
 */
package app.auth.ui

import cn.lorriren.lite.widget.PlatformLoginView

import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2

class PlatformLoginCallback2(private val viewModelOwner: SmsAuthFragment) : PlatformLoginView.LoginCallback {

    override fun isAgreementChecked(): Boolean = viewModelOwner.checkBox.isChecked

    override fun onStart() {
        viewModelOwner.loadingHelper?.playAndShowAnimation()
    }

    override fun onLoginSuccess(entrance: Int) {
        viewModelOwner.btnConfirm.stopLoading("登录成功")
        viewModelOwner.loadingHelper?.pauseAnimationAndDismiss()
        // The `context!!` throws if the fragment is no longer attached when success arrives.
        SpaceNavigatorProxy.openAuthPage(viewModelOwner.context!!,
                "handle_login_result",
                "手机验证码登录页",
                "",
                lastLoginMethod = entrance)
    }

    /**
     * Failure only dismisses the animation and logs; the confirm button's loading state is not
     * touched here.
     */
    override fun onLoginFailed() {
        viewModelOwner.loadingHelper?.pauseAnimationAndDismiss()
        Logger2.errorMsg("GetSmsCodeFragment", "login failure by platform")
    }
}
