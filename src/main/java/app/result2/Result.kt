package app.result2

/**
 * Outcome of a people-mark operation: ok, or failed with a message.
 */
class Result(val isOk: Boolean, val msg: String? = null) {
    override fun toString(): String = if (isOk) "ok" else "failed: $msg"
}
