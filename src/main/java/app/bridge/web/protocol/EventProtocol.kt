package app.bridge.web.protocol

/** The same calls as [CoreProtocol], through `window.lorrirenEvent.call(message)`. */
class EventProtocol : CoreProtocol("lorrirenEvent")
