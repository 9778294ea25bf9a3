/*
 * Question parameters with type 3 and scene "qa".
 */
package selririx.verify.params

import app.device2.DeviceUtils

class QaParams(var uid: String?) : VerifyParams() {

    override val scene: String
        get() = "qa"

    override fun getType(): Int {
        return 3
    }

    override fun appendQuery(builder: StringBuilder) {
        // Sends isPop as 1 unless popDisabled is set, for example 0 after the caller disables
        // popups.
        DeviceUtils.appendIntParam(builder, "isPop", if (popDisabled) 0 else 1)
        DeviceUtils.appendStringParam(builder, "uid", uid)
    }
}
