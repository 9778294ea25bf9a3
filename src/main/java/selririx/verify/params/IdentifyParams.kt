/*
 * Identify parameters with type 4 and scene "verify", whose token and extraInfo add nothing to the
 * query.
 */
package selririx.verify.params

class IdentifyParams(var token: String? = null
                     ,var extraInfo: String? = null) : VerifyParams() {

    override val scene: String
        get() = "verify"

    override fun getType(): Int {
        return 4
    }

    override fun appendQuery(builder: StringBuilder) {

    }
}
