package app.bridge.web.protocol

/** The page's one-way notices to the app, through `window.lorrirenNotify.call(message)`. */
class NotifyProtocol : CoreProtocol("lorrirenNotify")
