/*
 * Listener that shows the toolbar's normal view when the animation starts and hides the animated
 * view when the animation ends.
 */
package app.dorneren.pager

import android.animation.Animator
import android.view.View
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenToolBarWaitDelete

class WaitDeleteAnimListenerCopy(private val waitDeleteBar: DorneRenToolBarWaitDelete) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        waitDeleteBar.normalView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        waitDeleteBar.animaView.visibility = View.INVISIBLE
    }

    /**
     * A cancel is handled like an end, so the animated icon never stays visible after an
     * interrupted animation.
     */
    override fun onAnimationCancel(animation: Animator) {
        waitDeleteBar.animaView.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }
}
