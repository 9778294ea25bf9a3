/*
 * Keeps global bridge settings; only the first init call applies its config, and log writes
 * prefixed messages through the logger.
 */
package app.bridge

object BDXBridge {
    @Volatile
    var initialized = false

    var config: BridgeConfig = BridgeConfig()

    @Synchronized
    fun init(config: BridgeConfig) {
        if (!initialized) {
            BDXBridge.config = config
            initialized = true
        }
    }

    @JvmStatic
    fun log(msg: CharSequence) {
        config.logger?.log("##BDXBridge: $msg")
    }
}
