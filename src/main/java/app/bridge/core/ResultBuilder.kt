package app.bridge.core

/** Builds the answer that a bridge call fails with, in the form its page reads. */
abstract class ResultBuilder {
    abstract fun buildError(code: Int, message: String): Any
}
