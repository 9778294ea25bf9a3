/*
 * When the action mode ends, leaves the adapter's edit mode and then refreshes the fragment's
 * selection controls and title.
 */
package app.people.ui

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

class HiddenPeopleActionListener(val fragment: HiddenPeopleFragment) :
    AbsActionModeCallBack.OnActionModeFinishListener {

    override fun onActionModeFinish() {
        fragment.adapter.exitEditMode()
        fragment.updateSelectionUi()
    }
}
