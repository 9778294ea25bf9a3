/*
 * Animator listener that turns the preview fragment's root view white when the animation ends, and
 * does nothing if the view no longer exists.
 */
package app.preview.detail

import android.animation.Animator
import android.graphics.Color

import app.anim.AnimatorEndListener

internal class ResetBackgroundOnAnimationEnd(
    private val dialog: PreviewFragment
) : AnimatorEndListener() {

    override fun onAnimationEnd(animator: Animator?) {
        if (dialog.view != null) {
            dialog.view!!.setBackgroundColor(Color.WHITE)
        }
    }

}
