package app.hook

import android.util.Log
import app.util3.Logger2
import com.bytedance.ttnet.ITTNetLogger

/**
 * Writes the network SDK's log lines to the program's log at their own level.
 */
class LogForwarder : ITTNetLogger {
    override fun log(priority: Int, tag: String, message: String) {
        when {
            priority >= Log.ERROR -> Logger2.errorMsg(tag, message)
            priority == Log.WARN -> Logger2.warn(tag, message)
            priority == Log.INFO -> Logger2.info(tag, message)
            else -> Logger2.debug(tag, message)
        }
    }
}
