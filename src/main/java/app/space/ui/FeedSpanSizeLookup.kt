/*
 * Gives each grid position the span size of the feed item at that position in the fragment's
 * adapter.
 */
package app.space.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.util3.Logger2

class FeedSpanSizeLookup(val presenter: ShareFeedsFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val feedItem = presenter.adapter.getItem(position)
        if (feedItem == null) {
            Logger2.errorMsg("feedDetailView", "adapter.getItem($position) == null")
        }
        // A position with no item is logged and gets 6 spans.
        return feedItem?.spanSize ?: 6
    }
}
