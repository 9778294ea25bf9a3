/*
 * Collector that pushes each received draft count into the view model's draftCount subject and
 * logs every change.
 */
package app.space.ui

import kotlinx.coroutines.flow.FlowCollector

import app.util3.Logger2 as AppLog

class DraftEmitter(val feedsViewModel: FeedsViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        feedsViewModel.draftCount.onNext(value)
        AppLog.debug("FeedsViewModel", "draft change $value")
    }

}
