package app.photo.domain.core

import app.util3.Logger2

/** Reports an error that a module caught: its message, then the throwable, to the error log. */
object ErrorReporter {
    fun report(tag: String, module: String, message: String, error: Throwable) {
        Logger2.errorMsg(tag, "$module: $message")
        Logger2.errorReport(tag, error)
    }

    /** Reports a state that a module cannot handle, with no throwable. */
    fun report(tag: String, message: String) {
        Logger2.errorMsg(tag, message)
    }
}
