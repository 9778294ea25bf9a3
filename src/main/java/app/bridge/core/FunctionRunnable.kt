package app.bridge.core

/** Runs a function where a Runnable is asked for. */
class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}
