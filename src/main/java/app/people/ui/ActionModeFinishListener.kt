/*
 * Cleans up the people grid when its action mode ends. It leaves the adapter's edit mode,
 * refreshes the selection title and button states, and hides the row of edit buttons.
 */
package app.people.ui

import android.view.View
import android.widget.LinearLayout

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

import app.res2.ViewIds

class ActionModeFinishListener(fragment: PeoplesFragment) : AbsActionModeCallBack.OnActionModeFinishListener {

    private val fragment = fragment

    override fun onActionModeFinish() {
        fragment.adapter.exitEditMode()
        fragment.updateSelectionUi()

        fragment
            .requireView()
            .findViewById<LinearLayout>(ViewIds.edit_mode_btns)
            .visibility = View.INVISIBLE
    }
}
