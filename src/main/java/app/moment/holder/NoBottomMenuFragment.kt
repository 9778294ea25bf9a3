/*
 * A PreviewBackupFragment variant with memo disabled, no bottom menu resource, no view setup and
 * bottom-menu clicks left unhandled.
 */
package app.moment.holder

import android.view.MenuItem

class NoBottomMenuFragment : PreviewBackupFragment() {

    override val isMemoEnabled: Boolean
        get() = false

    override fun getBottomMenuRes(): Int = 0

    override fun onViewInflated() {
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        return false
    }
}
