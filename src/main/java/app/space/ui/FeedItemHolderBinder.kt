/*
 * Passes a feed item click, together with its view and view holder, to the fragment's
 * onFeedItemClick handler.
 */
package app.space.ui

import android.view.View

class FeedItemHolderBinder(val presenter: ShareFeedsFragment) :
        Function3<View, FeedItem<*>, FeedAdapter.BaseViewHolder, Unit> {
    override fun invoke(item: View, feed: FeedItem<*>, holder: FeedAdapter.BaseViewHolder) {
        presenter.onFeedItemClick(item, feed, holder)
    }
}
