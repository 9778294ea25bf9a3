package app.space.ui

import android.view.View
import kotlin.jvm.functions.Function3

class FeedItemHolderBinder(val presenter: ShareFeedsFragment) :
        Function3<View, FeedItem, FeedAdapter.BaseViewHolder, Unit> {
    override fun invoke(item: View, feed: FeedItem, holder: FeedAdapter.BaseViewHolder) {
        presenter.handleFeedAction(item, feed, holder)
    }
}
