/*
 * Wraps a popup window built through a nested Builder. The Builder collects a content view, a size
 * mode, focus and outside-touch flags, an animation style and a dismiss listener. build() applies
 * them to a new CustomPopupWindow. The private constructor makes the Builder the only way to get
 * an instance, and every show or dismiss method forwards to that popup.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IntDef

/**
 * The popup is created and fully configured in Builder.build() before it reaches here, so this
 * class holds no state of its own.
 */
class QuickPopWindow private constructor(private val popupWindow: CustomPopupWindow) {
    fun dismiss() = popupWindow.dismiss()
    fun isShowing() = popupWindow.isShowing
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) = popupWindow.showAsDropDown(anchor, xOff, yOff)
    fun showAsDropDownMask(anchor: View, xOff: Int, yOff: Int) = popupWindow.showAsDropDownMask(anchor, xOff, yOff)
    fun showAtLocation(anchor: View, gravity: Int, x: Int, y: Int) = popupWindow.showAtLocation(anchor, gravity, x, y)

    /**
     * The default of true is passed through unchanged, so callers that omit the argument get the
     * popup's outside-touch behaviour for centered display.
     */
    fun showCenter(outside: Boolean = true) {
        popupWindow.showCenter(outside)
    }

    fun showBottom(outside: Boolean = true) {
        popupWindow.showBottom(outside)
    }
    fun showTop() = popupWindow.showTop()
    fun showAsDropDown(anchor: View) = popupWindow.showAsDropDown(anchor)
    fun showAsDropDownMask(anchor: View) = popupWindow.showAsDropDownMask(anchor)
    fun showViewBottom(view: View, offOrContent: Int) = popupWindow.showViewBottom(view, offOrContent)
    fun showViewTop(view: View, offOrContent: Int) = popupWindow.showViewTop(view, offOrContent)
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) = popupWindow.showAsDropDown(anchor, xOff, yOff, gravity)
    fun showAsDropDownMask(anchor: View, xOff: Int, yOff: Int, gravity: Int) = popupWindow.showAsDropDownMask(anchor, xOff, yOff, gravity)
    fun showBottom(view: View, horizontal: Int, outside: Boolean) {
        popupWindow.showBottom(view, horizontal, outside)
    }

    fun showBottom(offset: Int, outside: Boolean) {
        popupWindow.showBottom(offset, outside)
    }

    class Builder(private val context: Context) {
        private var contentView: View? = null
        /**
         * If windowMode is never called, the popup is sized to its content in both directions.
         */
        private var windowMode = WRAP_CONTENT
        private var outsideTouchable = false
        private var focusable: Boolean = true
        /**
         * A value of -1 means no animation was chosen, and build() then leaves the popup's
         * animationStyle untouched.
         */
        private var animation: Int = -1
        private var onDismissListener: PopupWindow.OnDismissListener? = null

        fun contentView(view: View): Builder {
            contentView = view
            return this
        }

        /**
         * The WindowMode annotation has source retention, so only lint checks the value; any Int
         * is accepted at runtime.
         */
        fun windowMode(@WindowMode windowMode: Int): Builder {
            this.windowMode = windowMode
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        fun animationStyle(animation: Int): Builder {
            this.animation = animation;
            return this
        }

        fun setOnDismissListener(listener: PopupWindow.OnDismissListener): Builder {
            this.onDismissListener = listener
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        /**
         * Each call creates a new popup, but it reuses the same content view instance, so building
         * twice from one Builder shares that view.
         */
        fun build(): QuickPopWindow {
            contentView?.let { view ->
                val popup = CustomPopupWindow(context)
                popup.contentView = view
                // An example of the size mapping: WRAP_CONTENT wraps both sides, ALL_MATCH_PARENT
                // fills both, and any other value, including MATCH_PARENT, gives full width with
                // wrapped height.
                if (windowMode == WRAP_CONTENT) {
                    popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else if (windowMode == ALL_MATCH_PARENT) {
                    popup.width = ViewGroup.LayoutParams.MATCH_PARENT
                    popup.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    popup.width = ViewGroup.LayoutParams.MATCH_PARENT
                    popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                onDismissListener?.let {
                    popup.setOnDismissListener(it)
                }
                if (animation != -1){
                    popup.animationStyle = animation
                }
                popup.isFocusable = focusable
                popup.isOutsideTouchable = outsideTouchable
                return QuickPopWindow(popup)
            }
            // This is reached only when contentView was never set, because the let block above
            // always returns.
            throw IllegalArgumentException("contentView must non-null")
        }
    }

    @IntDef(MATCH_PARENT, WRAP_CONTENT, ALL_MATCH_PARENT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class WindowMode

    companion object{
        /**
         * Despite its name, this mode fills only the width; the height still wraps the content, as
         * the else branch in build() shows.
         */
        const val MATCH_PARENT = 0
        const val WRAP_CONTENT = 1
        const val ALL_MATCH_PARENT = 2
        const val ALPHA = 0.7f
    }
}
