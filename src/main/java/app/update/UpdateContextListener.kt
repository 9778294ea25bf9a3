package app.update

import android.content.Context
import app.ui.network.ContextAware

/**
 * Ignores the attached context and keeps no reference to it.
 */
class UpdateContextListener : ContextAware {
    // Nothing to do here.
    override fun onAttach(context: Context) {
    }
}
