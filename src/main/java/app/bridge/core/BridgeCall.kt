package app.bridge.core

import app.bridge.BridgeType

/** A page's call of a bridge method by its name; T is the form its parameters come in. */
abstract class BridgeCall<T>(val methodName: String) {
    abstract val type: BridgeType

    /** The namespace of the container the call came through, whose permission rule applies. */
    var namespace: String = ""
}
