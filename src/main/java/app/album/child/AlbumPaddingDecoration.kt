/*
 * Sets offsets for the two-column album list of Ep5AlbumFragment. Every item gets a 10dp top
 * margin, and the caller-supplied spacing is split between the two columns. dp values are
 * converted through the fragment's activity.
 */
package app.album.child

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils

class AlbumPaddingDecoration(private val fragment: Ep5AlbumFragment, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // For spacing 24, an even-position item gets right = 12 and an odd one left = 12, so the
        // columns sit 24 px apart.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect[DisplayUtils.dpToPx(fragment.getActivity(), 0.0f), DisplayUtils.dpToPx(fragment.getActivity(), 10.0f), spacing / 2] =
                DisplayUtils.dpToPx(fragment.getActivity(), 0.0f)
            // Returning here keeps the odd-column offsets below from overwriting these.
            return
        }
        outRect[spacing / 2, DisplayUtils.dpToPx(fragment.getActivity(), 10.0f), DisplayUtils.dpToPx(fragment.getActivity(), 0.0f)] =
            DisplayUtils.dpToPx(fragment.getActivity(), 0.0f)
    }
}
