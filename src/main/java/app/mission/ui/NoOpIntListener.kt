/*
 * Int callback that ignores its argument, for places that require a listener.
 */
package app.mission.ui

object NoOpIntListener : Function1<Int, Unit> {

    override fun invoke(p1: Int) {

    }
}
