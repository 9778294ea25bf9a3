/*
 * Preview screen for trashed items that reuses PreviewBackupFragment. It swaps in its own bottom
 * menu with restore and permanent delete, both acting on the entry currently shown. It also turns
 * off the memo features and the inherited bottom-bar setup.
 */
package app.trash

import android.os.Bundle
import android.view.MenuItem
import app.coroutine.CoroutineHelper
import app.moment.holder.PreviewBackupFragment
import app.photo.viewmodel.RestoreTask
import tc.lorriren.R

class TrashRecyclerFragment : PreviewBackupFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.recovery -> {
                // currentAssetEntry must be non-null when the menu is tapped, or !! throws.
                val entry = currentAssetEntry!!
                viewModel?.let {
                    val list = listOf(entry)
                    // Restore runs in a coroutine on a one-item list; if viewModel is null nothing
                    // happens, but the click still counts as handled.
                    CoroutineHelper.launch { RestoreTask(list, it).run() }
                }
                return true
            }
            R.id.delete_forever -> {
                val entry = currentAssetEntry!!
                viewModel?.deleteForever(listOf(entry))
                return true
            }
        }
        // Any other item id falls through to the base fragment's handling.
        return super.onBottomMenuItemClick(item)
    }

    override fun setupBottomBar() {}

    override val hasMemoField: Boolean
        get() = false

    override fun getBottomMenuRes(): Int = R.menu.fragment_recycler_bottom_menu

    override val isMemoEnabled: Boolean
        get() = false
}
