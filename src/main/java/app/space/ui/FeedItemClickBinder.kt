/*
 * Passes a long click on a feed item to the fragment and returns its handled flag.
 */
package app.space.ui

import android.view.View

class FeedItemClickBinder(val presenter: ShareFeedsFragment) : Function2<View, FeedItem<*>, Boolean> {
    override fun invoke(item: View, feed: FeedItem<*>): Boolean {
        return presenter.onFeedItemLongClick(item, feed)
    }
}
