/*
 * Bridge settings: permission checks are on by default, with a default logger.
 */
package app.bridge

import app.bridge.logging.BridgeLogger
import app.bridge.logging.DefaultBridgeLogger

class BridgeConfig {
    var enabled = true
    var logger: BridgeLogger? = DefaultBridgeLogger()
}
