package app.album.listeners

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.home.ResourceIds
import app.res.color.animation.AnimatorEndListener

/**
 * Hides the select status icon when the animation ends. INVISIBLE keeps its layout space.
 */
internal class SelectStatusHider(private val holder: ErrorAdapter.ErrorHolder) :
    AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility = View.INVISIBLE
    }
}
