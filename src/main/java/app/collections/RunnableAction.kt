/*
 * Adapts a Java Runnable to a Kotlin function type, so invoking it runs the runnable.
 */
package app.collections

internal class RunnableAction(@JvmField val runnable: Runnable) : Function0<Unit> {
    override fun invoke() = runnable.run()
}
