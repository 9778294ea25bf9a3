/*
 * Gives a ViewModel a scope that CoroutineHelper builds from its own SupervisorJob, and cancels
 * that job when the ViewModel is cleared.
 */
package app.space.ui2

import androidx.lifecycle.ViewModel
import app.coroutine.CoroutineHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class CoroutineViewModel : ViewModel() {
    val job: CompletableJob = SupervisorJob()
    val scope: CoroutineScope = CoroutineHelper.createScope(job)

    override fun onCleared() {
        job.cancel()
    }
}
