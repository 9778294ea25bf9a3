/*
 * Wraps PopupWindow so that each show call can also put up a background mask, either as a separate
 * translucent view added to the window manager or by dimming behind the popup's own window. Every
 * show path runs the same order: add the mask view if maskHeight is nonzero, show the popup, then
 * apply window dimming only when maskHeight is zero. The mask view is held in maskView, and
 * removeMaskView and dismiss clear it. maskHeight and maskGravity are fields, so values set by one
 * call, such as showViewBottom, carry over into later show calls.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity

import app.util2.CommonUtils

import app.res.color.StyleIds

@Suppress("UNUSED")
class CustomPopupWindow(private val context: Context) : PopupWindow() {
    /**
     * Used both to add and remove the separate mask view and to update the popup container's
     * layout params for dimming.
     */
    private val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var maskView: View? = null
    var maskHeight = 0
    var maskGravity = Gravity.CENTER

    /**
     * Outside touches are enabled and the popup takes focus, so it can receive key events and be
     * closed by a tap outside it.
     */
    init {
        this.isOutsideTouchable = true
        this.isFocusable = true
    }

    /**
     * Returns without doing anything when height is zero or the anchor has no window token, for
     * example when it is not yet attached. Any previous mask is removed first, so only one mask
     * view is held at a time.
     */
    private fun addMaskView(windowToken: IBinder?, height: Int, gravity: Int) {
        if (height == 0 || windowToken == null) {
            return
        }
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = height
        params.format = PixelFormat.TRANSLUCENT
        // application panel sub-window attached to the given token
        params.type = 1000
        params.token = windowToken
        params.windowAnimations = StyleIds.mask_window_anim_style
        params.gravity = gravity
        removeMaskView()
        maskView = View(context)
        maskView!!.setBackgroundColor(-0x61000000)
        maskView!!.fitsSystemWindows = false
        // Back on the mask removes only the mask view; the popup itself stays shown.
        maskView!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeMaskView()
                true
            } else {
                false
            }
        }

        wm.addView(maskView, params)
    }

    /**
     * removeViewImmediate takes the view out synchronously, so a new mask can be added right after
     * this returns.
     */
    private fun removeMaskView() {
        if (maskView != null) {
            wm.removeViewImmediate(maskView)
            maskView = null
        }
    }

    /**
     * Dimming applies only when no separate mask is in use, that is when maskHeight is zero. It
     * must run after the popup is shown, because only then is the content view's parent container
     * attached and carrying WindowManager.LayoutParams.
     */
    private fun updateDimView(parent: View?) {
        if (maskHeight != 0) {
            return
        }
        if (contentView?.parent is View) {
            val dimmingContainer = contentView.parent as View
            val p = dimmingContainer.layoutParams as WindowManager.LayoutParams
            p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.windowAnimations = StyleIds.mask_window_anim_style
            p.dimAmount = 0.5f
            wm.updateViewLayout(dimmingContainer, p)
        }
    }

    /**
     * Removes the mask before the popup itself is dismissed.
     */
    override fun dismiss() {
        removeMaskView()
        super.dismiss()
    }

    override fun setAnimationStyle(windowAnimationStyleResId: Int) {
        super.setAnimationStyle(windowAnimationStyleResId)
    }

    override fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    /**
     * Each drop-down overload passes down to the four-argument version, filling in zero offsets
     * and START or TOP gravity.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        showAsDropDown(anchor, xoff, yoff, Gravity.START or Gravity.TOP)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        addMaskView(anchor.windowToken, maskHeight, maskGravity)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        updateDimView(anchor)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        addMaskView(parent.windowToken, maskHeight, maskGravity)
        super.showAtLocation(parent, gravity, x, y)
        updateDimView(parent)
    }

    /**
     * Runs the whole sequence in a Runnable posted to parent, so it happens on a later pass of the
     * message loop. super calls PopupWindow's showAtLocation directly, so the mask steps run only
     * when addMask is true. Calls with four arguments resolve to the override above, which runs at
     * once and always goes through the mask steps.
     */
    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int, addMask: Boolean = true) {
        parent.post {
            if (addMask) {
                addMaskView(parent.windowToken, maskHeight, maskGravity)
            }
            super.showAtLocation(parent, gravity, x, y)
            if (addMask) {
                updateDimView(parent)
            }
        }
    }

    /**
     * The show helpers that use the decor view require context to be a FragmentActivity; any other
     * context fails the cast.
     */
    fun showTop() {
        val decorView = (context as FragmentActivity).window.decorView
        showAtLocation(decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    fun showBottom(addMask: Boolean) {
        val decorView = (context as FragmentActivity).window.decorView
        showAtLocation(decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0, addMask)
    }

    fun showBottom(yOffset: Int, addMask: Boolean) {
        val decorView = (context as FragmentActivity).window.decorView
        showAtLocation(decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset, addMask)
    }

    fun showBottom(parent: View, yOffset: Int, addMask: Boolean) {
        showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset, addMask)
    }

    fun showCenter(addMask: Boolean) {
        val decorView = (context as FragmentActivity).window.decorView
        showAtLocation(decorView, Gravity.CENTER, 0, 0, addMask)
    }

    /**
     * Places the popup above the anchor. The content is measured with unconstrained specs to get
     * its height. Example: anchor top at 800 on screen, content height 200, yFix 10, gives y = 800
     * - 200 - 10 = 590.
     */
    fun showViewTop(anchor: View, yFix: Int) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        contentView.measure(0, 0)
        val height = contentView.measuredHeight
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - height - yFix)
    }

    /**
     * The mask covers the screen below the anchor. Example: screen 2000, status bar 60, anchor
     * 100, yFix 0 gives a mask height of 1840 at the bottom. Because this sets maskHeight above
     * zero, window dimming is skipped, and later show calls on this instance keep using this mask
     * size.
     */
    fun showViewBottom(anchor: View, yFix: Int) {
        maskHeight = CommonUtils.getScreenHeight() - CommonUtils.statusBarHeight(context) - anchor.height - yFix
        maskGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        showAsDropDown(anchor, 0, yFix)
    }

    fun showAsDropDownMask(anchor: View) {
        showAsDropDownMask(anchor, 0, 0)
    }

    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int) {
        showAsDropDownMask(anchor, xoff, yoff, Gravity.START or Gravity.TOP)
    }

    /**
     * Behaves the same as showAsDropDown with the same arguments.
     */
    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
