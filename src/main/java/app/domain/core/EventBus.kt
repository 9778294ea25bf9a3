package app.domain.core

import app.util3.Logger2

/**
 * Reports what a module noticed (a category, the module and a message) to the log: as an error
 * when it is fatal, else as a warning.
 */
object EventBus {
    @JvmStatic
    fun report(category: String, module: String, message: String, fatal: Boolean) {
        if (fatal) Logger2.errorMsg(category, "$module: $message") else Logger2.warn(category, "$module: $message")
    }
}
