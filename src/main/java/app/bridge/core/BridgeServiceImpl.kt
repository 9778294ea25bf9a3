package app.bridge.core

import app.bridge.service.BridgeService

/** The bridge service a page registers in its container's context. */
class BridgeServiceImpl(val container: BridgeContainer<*>) : BridgeService
