/*
 * Parameters of type 5 that add nothing to the query and have no scene.
 */
package selririx.verify.params

class EmptyParams : VerifyParams() {

    override fun getType(): Int {
        return 5
    }

    override fun appendQuery(builder: StringBuilder) {

    }

    override val scene: String?
        get() = null
}
