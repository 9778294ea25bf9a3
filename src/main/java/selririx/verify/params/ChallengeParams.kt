/*
 * Challenge verification parameters with type 2 and scene "verify".
 */
package selririx.verify.params

import app.device2.DeviceUtils

class ChallengeParams(var challengeCode: Int = 0) : VerifyParams() {

    override fun getType(): Int {
       return 2
    }

    override fun appendQuery(builder: StringBuilder) {
        // Zero, the default, means no challenge code is sent.
        if (challengeCode != 0) {
            DeviceUtils.appendIntParam(builder, "challenge_code", challengeCode)
        }
    }

    override val scene: String
        get() = "verify"
}
