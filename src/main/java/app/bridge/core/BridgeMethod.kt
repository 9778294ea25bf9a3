package app.bridge.core

/** A method of the page's bridge: the name pages call it by and who may call it. */
interface BridgeMethod {
    val name: String

    val accessType: Access

    enum class Access {
        PUBLIC,
        PRIVATE
    }
}
