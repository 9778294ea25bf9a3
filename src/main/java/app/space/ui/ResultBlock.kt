package app.space.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import o.t.e.p_2

 class ResultBlock(
    private val result: Ref.ObjectRef<p_2.d>,
    private val steps: List<FeedItem<*>>,
    private val owner: FeedsViewModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Computed when invoked, so owner.feedItems is read then, not at construction.
        result.element = p_2.a(FeedDiffCallback(steps, owner.feedItems))
    }
}
