/*
 * Hides the holder's select_status image once an animation ends, using INVISIBLE so the view keeps
 * its layout space.
 */
package app.album.listeners

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.home.ResourceIds
import app.anim.AnimatorEndListener

internal class SelectStatusHider(private val holder: ErrorAdapter.ErrorViewHolder) :
    AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility = View.INVISIBLE
    }
}
