package app.space.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import androidx.recyclerview.widget.DiffUtil

 class ResultBlock(
    private val result: Ref.ObjectRef<DiffUtil.DiffResult>,
    private val steps: List<FeedItem<*>>,
    private val owner: FeedsViewModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Computed when invoked, so owner.currentFeeds is read then, not at construction.
        result.element = DiffUtil.calculateDiff(FeedDiffCallback(steps, owner.currentFeeds))
    }
}
