package app.bridge.web.protocol

/** The same calls as [CoreProtocol], through `window.lorrirenNotify.call(message)`. */
class NotifyProtocol : CoreProtocol("lorrirenNotify")
