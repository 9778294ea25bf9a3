/*
 * Function object that matches the player container's loading flag and the foreground's visibility
 * to whether the loading helper is showing; either view may be null.
 */
package app.menu.callback

import android.view.View

class PlayerVisibilityUpdater(
    private val fragment: MoviePlayFragment,

    ) : () -> Unit {
    override fun invoke() {
        val showLoading = fragment.loadingHelper.isShowing()
        fragment.playerContainer?.setLoading(showLoading)
        fragment.hackForeground?.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

}
