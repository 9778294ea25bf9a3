/*
 * Base for verification parameter types, each of which supplies a numeric type and a scene and
 * writes its own query fields.
 */
package selririx.verify.params

import android.app.Activity

abstract class VerifyParams {

    var activity: Activity? = null
    var popDisabled = false
    var autoVerify = true
    var visible = true

    abstract val scene: String?

    abstract fun getType(): Int

    /**
     * Subclasses append to the builder they are given and do not reset it.
     */
    abstract fun appendQuery(builder: StringBuilder)
}
