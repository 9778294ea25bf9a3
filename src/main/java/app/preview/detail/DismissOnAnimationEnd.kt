/*
 * Animator listener that dismisses the preview fragment once the animation it is attached to ends.
 */
package app.preview.detail

import android.animation.Animator

import app.anim.AnimatorEndListener

internal class DismissOnAnimationEnd(
    private val dialog: PreviewFragment
) : AnimatorEndListener() {
    override fun onAnimationEnd(animator: Animator?) {
        dialog.dismiss()
    }
}
