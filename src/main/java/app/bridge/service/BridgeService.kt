package app.bridge.service

/** What a page's bridge context holds as its bridge service. */
interface BridgeService
