package selririx.verify.params

import app.device2.AppLog

class QaParams(var uid: String?) : VerifyParams() {

    override val scene: String
        get() = "qa"

    override fun getType(): Int {
        return 3
    }

    override fun appendQuery(builder: StringBuilder) {
        // isPop is the inverse of popDisabled: it is 1 unless popups are disabled.
        AppLog.appendIntParam(builder, "isPop", if (popDisabled) 0 else 1)
        AppLog.appendStringParam(builder, "uid", uid)
    }
}
