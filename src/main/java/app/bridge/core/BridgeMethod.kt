package app.bridge.core

/**
 * A method of the page's bridge: the name pages call it by, who may call it, and whether it answers
 * on the caller's thread (else on the main thread).
 */
interface BridgeMethod {
    fun bridgeName(): String

    fun access(): Access

    val isSyncCall: Boolean
        get() = false

    /** From the widest to the narrowest: a rule of one level lets the methods of that level or below through. */
    enum class Access {
        PUBLIC,
        PRIVATE,
        SECURE
    }
}
