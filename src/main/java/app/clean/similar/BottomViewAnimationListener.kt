/*
 * Once an animation ends, sets the host fragment's bottom view to visible or gone, as the flag
 * given at construction says; start and repeat do nothing.
 */
package app.clean.similar

import android.view.View
import android.view.animation.Animation

class BottomViewAnimationListener(private val host: SimilarCleanFragment, private val isVisible: Boolean) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        host.bottomView.visibility = (if (isVisible) View.VISIBLE else View.GONE)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
