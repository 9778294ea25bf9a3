package app.bridge.web.protocol

/** The page's calls that subscribe to or send events, through `window.lorrirenEvent.call(message)`. */
class EventProtocol : CoreProtocol("lorrirenEvent")
