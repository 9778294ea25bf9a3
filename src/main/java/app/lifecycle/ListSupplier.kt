/*
 * Supplies the empty list behind LifecycleTracker's lazy listener collection.
 */
package app.lifecycle

object ListSupplier : (() -> MutableList<(Boolean) -> Unit>) {
    override fun invoke(): MutableList<(Boolean) -> Unit> {
        return ArrayList()
    }
}
