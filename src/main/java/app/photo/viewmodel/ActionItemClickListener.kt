/*
 * Sends action-mode item clicks to the fragment's handleMenuItem and ignores whether the item was
 * handled.
 */
package app.photo.viewmodel

import android.view.MenuItem
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

internal class ActionItemClickListener(private val fragment: AbstractPhotosFragment) : AbsActionModeCallBack.OnActionItemClickListener {

    override fun onActionItemClick(item: MenuItem) {
        fragment.handleMenuItem(item)
    }
}
