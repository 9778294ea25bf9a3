/*
 * Bridges EngineLogger to the ILogger service, forwarding tag and message unchanged. Error and
 * warning pass their throwable through, while info, verbose and debug always pass null.
 */
package app.rules.engine.adapter

import app.config.api.EngineLogger
import com.bytedance.timon.foundation.interfaces.ILogger

class TimonLoggerAdapter(val logger: ILogger) : EngineLogger {

    override fun e(tag: String, message: String, t: Throwable?) {
        logger.e(tag, message, t)
    }

    override fun i(tag: String, message: String) {
        logger.i(tag, message, null)
    }

    override fun v(tag: String, message: String) {
        logger.v(tag, message, null)
    }

    override fun w(tag: String, message: String, t: Throwable?) {
        logger.w(tag, message, t)
    }

    override fun d(tag: String, message: String) {
        logger.d(tag, message, null)
    }

}
