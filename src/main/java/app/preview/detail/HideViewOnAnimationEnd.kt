/*
 * Animator listener that sets the fragment's toolbar layout to GONE once the animation ends, so it
 * no longer takes up layout space.
 */
package app.preview.detail

import android.animation.Animator
import android.view.View

import app.anim.AnimatorEndListener

class HideViewOnAnimationEnd(private val dialog: PreviewFragment) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.toolbarLayout.visibility = View.GONE
    }
}
