/*
 * Gives the two-column album grid a gap between columns, sized from the adapter's thumbnail size.
 * Items at even adapter positions get a right offset and odd ones a left offset, each half the
 * thumbnail size. It reads the fragment's adapter each time, so no offset is set while that
 * adapter is null.
 */
package app.album.child

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AlbumGridItemDecoration(private val fragment: ChildAlbumFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Even positions are the first grid column. For example, with thumbnailSize 300 the left
        // item gets right = 150 and the right item left = 150, making a 300 px gap between
        // columns.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            val mAdapter = fragment.mAdapter
            if (mAdapter != null) {
                // Indexed assignment calls Rect.set(left, top, right, bottom), so here only right
                // is non-zero.
                outRect[0, 0, mAdapter.thumbnailSize.toInt() / 2] = 0
            }
        } else {
            val mAdapter2 = fragment.mAdapter
            if (mAdapter2 != null) {
                outRect[mAdapter2.thumbnailSize.toInt() / 2, 0, 0] = 0
            }
        }
    }
}
