/*
 * Computes a DiffUtil result between a new comment item list and the view model's current
 * feedItems when invoked, and stores it in the shared reference instead of returning it.
 */
package app.feed.preview

import androidx.recyclerview.widget.DiffUtil
import app.space.ui.FeedComment
import app.space.ui.FeedDiffCallback
import app.space.ui.FeedItem
import kotlin.jvm.internal.Ref

class DiffCalculation(
    private val result: Ref.ObjectRef<DiffUtil.DiffResult?>,
    private val items: MutableList<FeedItem<FeedComment>>,
    private val viewModel: FeedPreviewViewModel
) : () -> Unit {

    override fun invoke() {
        result.element = DiffUtil.calculateDiff(
            FeedDiffCallback(items, viewModel.feedItems)
        )
    }
}
