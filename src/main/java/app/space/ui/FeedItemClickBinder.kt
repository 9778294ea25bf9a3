package app.space.ui

import android.view.View
import kotlin.jvm.functions.Function2

class FeedItemClickBinder(val presenter: ShareFeedsFragment) : Function2<View, FeedItem, Boolean> {
    override fun invoke(item: View, feed: FeedItem): Boolean {
        return presenter.handleFeedLongClick(item, feed)
    }
}
