package app.bridge.core

/** What a bridge engine hands the events that its page's script sends. */
interface JsEventDelegate
