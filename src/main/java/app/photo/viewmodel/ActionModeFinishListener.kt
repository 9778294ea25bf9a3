/*
 * Stops adapter editing when the action mode finishes, so the adapter leaves selection too.
 */
package app.photo.viewmodel

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

class ActionModeFinishListener(private val fragment: AbstractPhotosFragment) : AbsActionModeCallBack.OnActionModeFinishListener {

    override fun onActionModeFinish() {
        fragment.mediaAdapter.stopEdit()
    }
}
