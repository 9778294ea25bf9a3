/*
 * Parameterless callback that does nothing when invoked, for places needing a callback.
 */
package app.moment.holder

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
