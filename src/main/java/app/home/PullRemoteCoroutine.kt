/*
 * Fetches data from PririMexUseCase and, on the main thread, shows it through PririMexHelper
 * against the current activity. It then disposes the NetworkReadyObserver that launched it. An
 * activity implementing SpaceContextWrapperApi is passed directly. Any other activity is wrapped
 * in an adapter supplying its base context and SpaceContext.mySpace. For type 5 data, the pending
 * dialog is shown only from the FrequencyController.trigger callback. Other types record the reach
 * behavior and show the dialog at once.
 */
package app.home

import android.content.Context
import app.activity.ActivityRegistry
import app.api.feedback.PririMexUseCase
import app.space.SpaceContext
import app.pririmex.PririMexHelper
import app.frequency.FrequencyController
import app.frequency.PririMexNormalReach
import app.space.ui2.SpaceContextWrapperApi
import app.util3.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PullRemoteCoroutine(private val observer: NetworkReadyObserver) {
    suspend operator fun invoke() {
        // A null result returns here without disposing the observer.
        val data = PririMexUseCase().getPririMex() ?: return

        Logger2.debug("pullPririMex", "data ok")
        withContext(Dispatchers.Main) {
            // Without a current, live activity the block returns before showing anything, and the
            // observer stays undisposed.
            val activity = ActivityRegistry.currentActivity() ?: return@withContext
            Logger2.debug("pullPririMex", "activity ready")

            if (activity.isFinishing || activity.isDestroyed) {
                return@withContext
            }
            Logger2.debug("pullPririMex", "activity available")

            if (activity is SpaceContextWrapperApi) {
                PririMexHelper.showPririMex(data, activity)
                if (data.type == 5) {
                    FrequencyController.trigger(PririMexNormalReach()) { PririMexHelper.showPendingDialog() }
                } else {
                    FrequencyController.recordBehavior(PririMexNormalReach())
                    PririMexHelper.showPendingDialog()
                }
                Logger2.debug("pullPririMex", "activity is spaceContextWrapper")
            } else {
                PririMexHelper.showPririMex(
                    data,
                    object : SpaceContextWrapperApi {
                        override val context: Context?
                            get() = activity.baseContext

                        override val spaceContext: SpaceContext
                            get() = SpaceContext.mySpace
                    })
                if (data.type == 5) {
                    FrequencyController.trigger(PririMexNormalReach()) { PririMexHelper.showPendingDialog() }
                } else {
                    FrequencyController.recordBehavior(PririMexNormalReach())
                    PririMexHelper.showPendingDialog()
                }
                Logger2.debug("pullPririMex", "activity is activity")
            }
            observer.dispose()
        }
    }
}
