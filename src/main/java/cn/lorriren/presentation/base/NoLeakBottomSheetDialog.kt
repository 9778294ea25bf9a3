/*
 * Extends the Material bottom sheet dialog so that closing it also closes an owning DialogFragment
 * held only weakly, and applies optional peek and window heights in onCreate. Once the behavior is
 * found, internalCallback turns hiding, or dragging below the peek, into a dismiss and forwards
 * every event to userCallback. The show, cancel and dismiss listener setters are empty, and touch
 * dispatch drops focus from an EditText when the press lands outside it.
 */
package cn.lorriren.presentation.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

class NoLeakBottomSheetDialog(
        context: Context,
        themeId: Int,
        private var peekHeight: Int,
        private var windowHeight: Int
) : BottomSheetDialog(context, themeId) {

    private var sheetWindow: Window? = window

    /**
     * True only for an EditText pressed outside its box, which is widened by 16dp on each side and
     * by 80dp below. With 16dp = 32px, x 100 and width 200 give left 68 and right 68 + 200 + 64 =
     * 332. A null view or any other view gives false.
     */
    fun isTouchOutsideEditText(view: View?, event: MotionEvent): Boolean {
        if (view != null && view is EditText) {
            //获取view在窗口中的坐标，view左上角的坐标
            var leftTop: IntArray = intArrayOf(0, 0)
            view.getLocationInWindow(leftTop)
            val left = leftTop[0] - DisplayUtils.dp2px(context, 16f)//左侧扩展16dp
            val top = leftTop[1]
            val bottom = top + view.height
            val right = left + view.width + DisplayUtils.dp2px(context, 32f) //右侧扩展32dp

            //判断点击点是否为编辑框
            return !(event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom + DisplayUtils.dp2px(context, 80f))//下方扩展80dp
        }
        return false
    }

    var dialogRef: WeakReference<DialogFragment>? = null
    var userCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Found lazily and cached. It stays null, and is looked up again on the next read, until the
     * window holds the Material sheet container.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
            get() {
                if (field != null) {
                    return field
                }
                val sheet = sheetWindow?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                        ?: return null
                field = BottomSheetBehavior.from(sheet)
                return field
            }

    val internalCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // 5 is STATE_HIDDEN. The sheet is then reset to 4, STATE_COLLAPSED, so it is not left
            // hidden.
            if (newState == 5) {
                this@NoLeakBottomSheetDialog.dismiss()
                BottomSheetBehavior.from<View>(bottomSheet).setState(4)
            }
            userCallback?.onStateChanged(bottomSheet, newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            userCallback?.onSlide(bottomSheet, slideOffset)
            // Negative offsets lie between the peek height and hidden, so dragging below the peek
            // dismisses.
            if (slideOffset < 0) this@NoLeakBottomSheetDialog.dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero or negative heights leave the theme defaults in place.
        if (peekHeight > 0) {
            if (null != bottomSheetBehavior) bottomSheetBehavior?.setPeekHeight(peekHeight)
        }
        if (windowHeight > 0) {
            sheetWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight)
            sheetWindow?.setGravity(Gravity.BOTTOM)
        }
        if (null != bottomSheetBehavior) bottomSheetBehavior?.addBottomSheetCallback(internalCallback)
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * State loss is allowed so that closing the fragment still works after its host has saved
     * state.
     */
    override fun dismiss() {
        super.dismiss()
        dialogRef?.get()?.dismissAllowingStateLoss()
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
    }

    override fun setCancelMessage(msg: Message?) {
    }


    override fun setDismissMessage(msg: Message?) {

    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    }

    /**
     * A press outside the focused EditText clears focus and is consumed, so no view gets that
     * ACTION_DOWN. Later events bypass Dialog's own dispatch and go to the window, then to
     * onTouchEvent. Any exception is logged and returns false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                //获取当前获得焦点的View
                val view = currentFocus
                //触摸点在焦点编辑框之外时清除焦点并消费事件
                if (isTouchOutsideEditText(view, ev)) {
                    if (view != null && view is EditText) {
                        view.clearFocus()
                    }
                    return true
                }
                return super.dispatchTouchEvent(ev)
            }

            //必不可少，否则所有的组件都不会有TouchEvent了
            if (window?.superDispatchTouchEvent(ev) == true) {
                return true
            }
            return onTouchEvent(ev)
        }catch (e: Exception) {
            Logger2.errorMsg("NoLeakBottomSheetDialog",e.toString())
            return false
        }
    }
}
