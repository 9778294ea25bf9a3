/*
 * Pairs a coroutine scope with its own Job, so cancelling job cancels every coroutine launched in
 * scope.
 */
package app.scope

import app.coroutine.CoroutineHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ScopeHolder {
    @JvmField
    val job: CompletableJob = Job()
    @JvmField
    val scope: CoroutineScope = CoroutineScope(CoroutineHelper.ioContext + job)
}
