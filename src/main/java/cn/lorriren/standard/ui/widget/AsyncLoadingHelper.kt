/*
 * Counts the loading functions still running and shows or hides the LoadingHelper indicator as
 * that count rises above zero or falls back to it. triggerAsyncLoading and triggerSyncLoading add
 * the batch size to a synchronized counter, run the functions, then subtract the same size. Each
 * change is posted to loadingState, whose observer on lifecycleOwner toggles the indicator and
 * calls callback with a trigger code. oneTimeCallback fires at most once per code until
 * resetCallbackTriggerRecord clears the records.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import kotlinx.coroutines.async
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import app.util3.Logger2
import app.coroutine.CoroutineHelper

class AsyncLoadingHelper(
    context: Context,
    loadingType: LoadingHelper.Type,
    var callback: (Int) -> Unit,
    var oneTimeCallback: (Int) -> Unit,
    var lifecycleOwner: LifecycleOwner
) : LoadingHelper(context, loadingType) {
    /**
     * Holds the total size of batches that have not finished yet and is changed only inside the
     * synchronized methods.
     */
    private var loadingCounter = 0

    private var alreadyTriggerStart = false
    private var alreadyTriggerEnd = false
    private var alreadyTriggerTriggered = false

    companion object {
        const val TAG = "AsyncLoadingHelper"
        const val TRIGGER_TIME_START = 0
        const val TRIGGER_TIME_END = 1
        const val TRIGGER_TIME_TRIGGERED = 2
    }

    /**
     * postValue hands values to the main thread and may merge updates posted in quick succession.
     * For example, +2 then -2 may deliver only 0, and then the indicator is never shown.
     */
    val loadingState = MutableLiveData<Int>().apply {
        observe(lifecycleOwner) {
            if (it > 0) {
                if (!isShowing()) {
                    playAndShowAnimation()
                    callback(TRIGGER_TIME_START)
                    if (!alreadyTriggerStart) {
                        oneTimeCallback(TRIGGER_TIME_START)
                        alreadyTriggerStart = true
                    }
                }
            } else {
                if (isShowing()) {
                    pauseAnimationAndDismiss()
                    callback(TRIGGER_TIME_END)
                    if (!alreadyTriggerEnd) {
                        oneTimeCallback(TRIGGER_TIME_END)
                        alreadyTriggerEnd = true
                    }
                }
            }

            // Fires for every delivered value, even when the indicator did not change.
            callback(TRIGGER_TIME_TRIGGERED)
            if (!alreadyTriggerTriggered) {
                oneTimeCallback(TRIGGER_TIME_TRIGGERED)
                alreadyTriggerTriggered = true
            }
        }
    }

    fun resetCallbackTriggerRecord() {
        alreadyTriggerStart = false
        alreadyTriggerEnd = false
        alreadyTriggerTriggered = false
    }

    /**
     * Returns at once, and the outer coroutine joins every child job before lowering the counter.
     */
    fun triggerAsyncLoading(funcList: List<() -> Unit>) {
        CoroutineHelper.launch {
            loadingCounterIncrease(funcList.size)
            val jobList = funcList.map { func ->
                CoroutineHelper.launch { func() }
            }
            jobList.forEach { it.join() }
            loadingCounterDecrease(funcList.size)
        }
    }

    // Blocks the caller until every function has finished; failures are only logged.
    fun triggerSyncLoading(funcList: List<() -> Unit>) {
        loadingCounterIncrease(funcList.size)

        CoroutineHelper.runBlocking {
            val asyncJobList = funcList.map { func ->
                async {
                    try {
                        func()
                    } catch (e: Exception) {
                        Logger2.errorMsg(TAG, e.toString())
                    }
                }
            }

            asyncJobList.forEach {
                it.await()
            }
        }

        loadingCounterDecrease(funcList.size)
    }

    @Synchronized
    private fun loadingCounterIncrease(size: Int) {
        loadingCounter += size
        loadingState.postValue(loadingCounter)
    }

    @Synchronized
    private fun loadingCounterDecrease(size: Int) {
        loadingCounter -= size
        loadingState.postValue(loadingCounter)
    }
}
