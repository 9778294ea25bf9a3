package app.bridge.core

/** Answers one page's call with the result or error of type T. */
abstract class BridgeCallback<T>(val call: BridgeCall<*>) {
    abstract fun respond(data: T)
}
