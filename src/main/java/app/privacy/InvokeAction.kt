/*
 * Wraps a lambda as a function object whose invoke simply runs it.
 */
package app.privacy

internal class InvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
