/*
 * Action mode callback that keeps the menu resource and title passed to startActionMode. It
 * inflates them when the framework creates the mode and forwards item clicks and the end of the
 * mode to optional listeners. startActionMode stores both values before calling
 * view.startActionMode, because onCreateActionMode reads them.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.MenuRes

open class AbsActionModeCallBack : ActionMode.Callback {

  /**
   * Set in onPrepareActionMode and cleared in onDestroyActionMode, so finishActionMode does
   * nothing once the mode has ended.
   */
  var mode: ActionMode? = null
  var menu: Menu? = null
  private var menuResId: Int = 0
  private var title: String? = null

  open fun finishActionMode() {
    mode?.finish()
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    this.mode = mode
    this.menu = menu
    return true
  }


  /**
   * The listener runs first; returning false then reports the click as not consumed by this
   * callback.
   */
  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    onActionItemClickListener?.onActionItemClick(item!!)
    return false
  }

  override fun onDestroyActionMode(mode: ActionMode?) {
    onActionModeFinishListener?.onActionModeFinish()
    this.mode = null
  }

  /**
   * Reads the menu resource and title stored by startActionMode.
   */
  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    mode!!.menuInflater.inflate(menuResId, menu)
    mode.title = title
    return true
  }

  var onActionItemClickListener: OnActionItemClickListener? = null
  var onActionModeFinishListener: OnActionModeFinishListener? = null

  /**
   * Uses the deprecated View.startActionMode(Callback) overload; the annotation only silences the
   * warning.
   */
  fun startActionMode(view: View, @MenuRes menuResId: Int, title: String? = null) {
    this.menuResId = menuResId
    this.title = title
    @Suppress("DEPRECATION")
    view.startActionMode(this)
  }


  fun interface OnActionItemClickListener {
    fun onActionItemClick(item: MenuItem)
  }

  fun interface OnActionModeFinishListener {
    fun onActionModeFinish()
  }

}
