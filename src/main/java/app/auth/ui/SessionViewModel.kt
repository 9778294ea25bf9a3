package app.auth.ui

import o.p.b0_2
import o.p.j0

import s.b.model.AuthResult
import s.b.model.BindResult
import app.api.feedback.RealNameAuthApi
import app.core.result.Result

/**
 * Holds separate observable results for login, captcha and device binding. Each result may be
 * null.
 */
class SessionViewModel : j0() {
    @JvmField
    val loginState = b0_2<Result<BindResult?>?>()
    @JvmField
    val captchaState = b0_2<Result<AuthResult?>?>()
    @JvmField
    val deviceState = b0_2<Result<BindResult?>?>()
    @JvmField
    val profileStore = RealNameAuthApi()
}
