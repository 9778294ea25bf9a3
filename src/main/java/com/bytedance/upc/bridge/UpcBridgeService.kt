package com.bytedance.upc.bridge

import app.privacy.api.Initializable
import app.core.privacy.impl.log.Logger
import app.core.bridge.sdk.api.BridgeRegistry
import app.bridge.BridgeConfig

class UpcBridgeService : Initializable {

    override fun init() {
        Logger.log("init x bridge and register bridge method")
        BridgeRegistry.init(BridgeConfig())
    }
}
