/*
 * Gives every item equal left and right spacing in pixels, except the item at adapter position 1,
 * which gets no offset.
 */
package app.album.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AlbumItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val position = parent.layoutManager!!.getPosition(view)
		if (position == 1) {
			return
		}
		outRect.set(spacing, 0, spacing, 0)
	}
}
