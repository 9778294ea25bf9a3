/*
 * Animator listener that, when the animation ends, makes the container invisible while keeping its
 * layout space. It also turns the fragment's root view black, if that view still exists.
 */
package app.preview.detail

import android.animation.Animator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import app.anim.AnimatorEndListener

class HideOnAnimationEnd(
    private val container: ViewGroup,
    private val dialog: PreviewFragment
) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        container.visibility = View.INVISIBLE
        dialog.view?.setBackgroundColor(Color.BLACK)
    }
}
