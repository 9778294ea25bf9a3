package app.menu.callback

import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlayerVisibilityUpdater(
    private val fragment: MoviePlayFragment,

    ) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * The foreground overlay is shown while the loading helper is showing and set to GONE
     * otherwise.
     */
    override fun invoke() {
        val showLoading = fragment.loadingHelper.isShowing()
        fragment.playerContainer?.setLoading(showLoading)
        fragment.hackForeground?.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

}
