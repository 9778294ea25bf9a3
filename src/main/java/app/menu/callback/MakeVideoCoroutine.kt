/*
 * Starts movie building through the fragment presenter's current state; the presenter must be
 * non-null when run.
 */
package app.menu.callback

class MakeVideoCoroutine(
    private val fragment: MoviePlayFragment,

    ) {
    fun run() {
        fragment.presenter!!.currentState.make()

    }

}
