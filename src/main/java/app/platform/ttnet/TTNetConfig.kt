package app.platform.ttnet

import android.app.Application
import android.content.Context
import app.events.Monitor
import com.bytedance.ttnet.ITTNetEventListener
import org.json.JSONObject

/**
 * What the network SDK is set up with: the application and its context.
 */
class TTNetConfig private constructor(val context: Context, val application: Application) {

    /** Hands the network SDK's events to the program's monitor. */
    class EventForwarder : ITTNetEventListener {
        override fun onEvent(name: String, params: JSONObject) {
            Monitor.logEvent(name, params)
        }
    }

    companion object {
        @JvmStatic
        fun create(app: Application): TTNetConfig = TTNetConfig(app.applicationContext, app)
    }
}
