/*
 * Another Boolean function object whose invoke ignores its argument and does nothing.
 */
package app.privacy

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
