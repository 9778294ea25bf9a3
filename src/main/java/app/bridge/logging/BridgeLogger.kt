package app.bridge.logging

/** Where the bridge writes its log lines. */
interface BridgeLogger {
    fun log(msg: String)
}
