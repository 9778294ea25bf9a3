package selririx

/**
 * The risk verification's entry point, one a process: holds the configuration that the verify
 * parameters read and adjust (a risk reply's region picks the verification server's region).
 */
class SelriRix private constructor() {
    var config: SelriRixConfig? = SelriRixConfig()

    companion object {
        private val instance = SelriRix()

        @JvmStatic
        fun getInstance(): SelriRix = instance
    }
}
