/*
 * A plain Dialog with the same weak link to an owning DialogFragment and the same touch handling
 * as NoLeakBottomSheetDialog. Dismissing it also dismisses the fragment if that fragment is still
 * reachable. The listener and message setters are empty, so anything passed to them is ignored.
 */
package cn.lorriren.presentation.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.res.color.util.DisplayUtils
import app.space.ui2.SpaceEventListener
import app.util3.Logger2
import java.lang.ref.WeakReference

class NoLeakDialog(context: Context, themeId: Int) : Dialog(context, themeId), SpaceEventListener {

    /**
     * Uses the same padded box as the bottom sheet variant: 16dp extra on each side horizontally
     * and 80dp below the EditText. A null view or a non-EditText view gives false.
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

    /**
     * dismissAllowingStateLoss lets the fragment close even after its host has saved state.
     */
    override fun dismiss() {
        super.dismiss()
        dialogRef?.get()?.dismissAllowingStateLoss()
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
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
     * Held weakly, so this dialog never keeps the fragment from being collected.
     */
    var dialogRef: WeakReference<DialogFragment>? = null

    /**
     * An ACTION_DOWN outside the focused EditText only clears focus and is consumed. Other events
     * skip Dialog's dispatch and go to the window, then to onTouchEvent, and any failure is logged
     * and reported as unhandled.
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
            Logger2.errorMsg("NoLeakDialog",e.toString())
            return false
        }
    }
}
