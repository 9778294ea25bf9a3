package app.outline

import app.util3.Logger2

object StringBuilderHelper {
    /** Logs the message followed by the number under the tag, e.g. "start to load: 3". */
    @JvmStatic
    fun logWithNumber(number: Int, message: String, tag: String) {
        Logger2.debug(tag, StringBuilder(message).append(number).toString())
    }
}
