/*
 * A RecyclerView that never handles touches itself and takes over a gesture only when it turns
 * mainly vertical. onInterceptTouchEvent records the down position and, on a move past the system
 * touch slop, intercepts if vertical travel is larger than horizontal travel. Once intercepted,
 * the events reach onTouchEvent, which returns false, so the list does not consume them.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import app.res.attr.AttrIds

import app.util3.Logger2

class HomePageRV @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = AttrIds.recyclerViewStyle)
    : RecyclerView(context, attrs, defStyle) {

    private var firstX = 0f
    private var firstY = 0f

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * A null event is read as coordinates of zero with no action, so it is never intercepted.
     * Example with slop 8: moving dx 5 and dy 20 returns true, while dx 20 and dy 5 returns false.
     * Each event that is not intercepted is logged with its action.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {

        val x = e?.x ?: 0f
        val y = e?.y ?: 0f

        val action = e?.action

        if (action != null)
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    firstX = x
                    firstY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dX = Math.abs(firstX - x);
                    val dY = Math.abs(firstY - y);
                    val sli = ViewConfiguration.get(context).scaledTouchSlop;
                    if (dX > sli || dY > sli) {
                        if (dY > dX) {
                            return true
                        }
                    }
                }
            }
        Logger2.debug("HomePageRV", "${false}" + '+' + (e?.action))
        return false
    }

}
