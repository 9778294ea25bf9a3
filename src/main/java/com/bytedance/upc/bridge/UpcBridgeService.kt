/*
 * An Initializable hook whose init logs a message and then initialises the bridge with a default
 * BridgeConfig.
 */
package com.bytedance.upc.bridge

import app.privacy.api.Initializable
import app.privacy.impl.log.Logger2
import app.bridge.BDXBridge
import app.bridge.BridgeConfig

class UpcBridgeService : Initializable {

    override fun init() {
        Logger2.log("init x bridge and register bridge method")
        BDXBridge.init(BridgeConfig())
    }
}
