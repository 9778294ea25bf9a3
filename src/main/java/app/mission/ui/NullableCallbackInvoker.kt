/*
 * Wraps an optional callback as a non-null function; invoking it does nothing when the callback is
 * null.
 */
package app.mission.ui

class NullableCallbackInvoker(private val callback: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        callback?.invoke()
    }
}
