package app.bridge.logging

import android.util.Log

/** Writes the bridge's lines to the system log. */
class DefaultBridgeLogger : BridgeLogger {
    override fun log(msg: String) {
        Log.d("BDXBridge", msg)
    }
}
