/*
 * Callbacks for the start and end of an action mode, in both an observed and a dispatching form.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.view.ActionMode

interface ActionModeCallback {
    fun onActionModeStarted(mode: ActionMode?)
    fun onActionModeFinished(mode: ActionMode?)
    fun dispatchActionModeStarted(mode: ActionMode?)
    fun dispatchActionModeFinished(mode: ActionMode?)
}
