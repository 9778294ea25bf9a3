package app.ep5.photo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The photo page's work once its view exists: wires its banner, alert and bubble streams
 * (MainPageTrigger) on the main thread, while the fragment still has its view.
 */
class ViewCreatedJob(val fragment: Ep5PhotoFragment, val completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            if (fragment.view != null) MainPageTrigger(fragment).trigger()
        }
    }
}
