/*
 * Hides an error row's select-status icon when an animation ends, using INVISIBLE so the row keeps
 * its layout space.
 */
package app.backup.settings

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.home.ResourceIds
import app.anim.AnimatorEndListener

class HideSelectStatusListener(val holder: BackupErrorFragment.ErrorItemAdapter.ErrorItemViewHolder)
    : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility = View.INVISIBLE
    }
}
