/*
 * SMS verification parameters with type 1 and scene "sms" that always start with popDisabled set.
 */
package selririx.verify.params

import app.device2.DeviceUtils

class SmsParams(var smsScene: String? = null, var showSuccessToast: Boolean = false, var uid: String? = null) : VerifyParams() {

    init {
        // The superclass initializer has already run, so this overrides its false default.
        popDisabled = true
    }

    override fun appendQuery(builder: StringBuilder) {
        DeviceUtils.appendStringParam(builder, "scene", smsScene)
        // Encoded as 1 or 0, so false is still sent.
        DeviceUtils.appendIntParam(builder, "show_success_toast", if (showSuccessToast) 1 else 0)
        DeviceUtils.appendStringParam(builder, "uid", uid)
    }

    override val scene: String
        get() = "sms"

    override fun getType(): Int {
        return 1
    }
}
