/*
 * A SpaceViewModel that also owns a scope CoroutineHelper builds from its own SupervisorJob. On
 * clear it disposes the Rx subscriptions and cancels the job.
 */
package app.space.ui2

import app.coroutine.CoroutineHelper
import app.space.SpaceContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class SpaceViewModelWithScope(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val job: CompletableJob = SupervisorJob()
    val scope: CoroutineScope = CoroutineHelper.createScope(job)

    override fun onCleared() {
        // The parent's onCleared is not called, so its disposal is repeated here before the job is
        // cancelled.
        disposables.dispose()
        job.cancel()
    }
}
