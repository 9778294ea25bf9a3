/*
 * Extends the base action mode with an optional bottom bar. One startActionMode overload inflates
 * a BottomMenu and has an ActionModeBottomBarHelper place it in the root layout, passing the same
 * item click listener the top menu uses. The start overloads that take an Activity save the
 * window's status bar color before starting the mode and write it back afterwards. The helper is
 * created on first use and torn down when the mode finishes or is destroyed. It receives setData
 * calls only while it exists.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.app.Activity
import android.os.Build
import android.view.ActionMode
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes

import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.IMenuStateable

import app.space.SpaceContext

/**
 * If bottomBrotherResId is given, it goes to the helper's two-argument constructor; otherwise the
 * one-argument constructor is used.
 */
class PrimaryActionCallBack<BottomData>(private @LayoutRes val bottomBrotherResId: Int? = null) :
	AbsActionModeCallBack(), IMenuStateable<BottomData> {

	var bottomBarHelper: ActionModeBottomBarHelper<BottomData>? = null

	fun startActionMode(
		activity: Activity,
		view: View, @MenuRes menuResId: Int,
		@MenuRes bottomMenuResId: Int,
		title: String? = null
	) {
		startActionMode(activity, view, BottomMenu(activity), menuResId, bottomMenuResId, title)
	}

	fun startActionMode(
		activity: Activity,
		view: View,
		bottomBar: BottomMenu,
		@MenuRes menuResId: Int,
		@MenuRes bottomMenuResId: Int,
		title: String? = null
	) {
		// Reuses a helper left from an earlier start; onDestroyActionMode sets it back to null.
		if (bottomBarHelper == null) {
			bottomBarHelper = if (bottomBrotherResId == null) {
				ActionModeBottomBarHelper(activity)
			} else {
				ActionModeBottomBarHelper(activity, bottomBrotherResId)
			}
		}
		bottomBar.inflate(bottomMenuResId)
		// onActionItemClickListener must be assigned before this call, since its current value is
		// what the helper receives.
		bottomBarHelper?.putBottomBarToRootLayout(bottomBar, onActionItemClickListener)
		// Restore the status bar color after the action mode has started
		var decorColor = -1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			decorColor = activity.window.statusBarColor
		}
		startActionMode(view, menuResId, title)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.window.statusBarColor = decorColor
		}
	}


	/**
	 * Starts only the top menu; no bottom bar or helper is created here.
	 */
	fun startActionMode(activity: Activity, view: View, @MenuRes menuResId: Int, title: String? = null) {
		var decorColor = -1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			decorColor = activity.window.statusBarColor
		}
		startActionMode(view, menuResId, title)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.window.statusBarColor = decorColor
		}
	}


	override fun finishActionMode() {
		super.finishActionMode()
		bottomBarHelper?.onDestroy()
	}

	/**
	 * Runs however the mode ends; clearing the helper makes the next start build a new one.
	 */
	override fun onDestroyActionMode(mode: ActionMode?) {
		super.onDestroyActionMode(mode)
		bottomBarHelper?.onDestroy()
		bottomBarHelper = null
	}

	/**
	 * Does nothing when no helper exists, such as before a start with a bottom bar or after the
	 * mode ends.
	 */
	override fun setData(data: BottomData, spaceContext: SpaceContext) {
		bottomBarHelper?.setData(data, spaceContext)
	}
}
