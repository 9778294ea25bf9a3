/*
 * Uploads pending sync actions from the action store in batches of up to 10 and deletes those the
 * server reports as succeeded. Failed actions stay in the store and are resent in later rounds.
 * After maxRetry rounds that report failures, the failed actions are logged and deleted. Thrown
 * EpExceptions are retried after growing waits until getTimeoutByLevel returns -1. Progress goes
 * to stateSubject, and totals go to Monitor.
 */
package app.sync

import android.os.SystemClock
import app.space.SpaceContext
import app.sync.SyncState.Stage.PUSH
import app.sync.SyncState.Status.DONE
import app.sync.SyncState.Status.ERROR
import app.sync.SyncState.Status.IDLE
import s.b.sync.api.RemoteChangeSource
import s.b.sync.api.SyncDao
import app.util3.Logger2
import app.error.EpException
import app.events.Monitor
import app.util2.CommonUtils
import io.reactivex.subjects.BehaviorSubject

class SyncPush(
    val actionRepository: SyncDao,
    val remoteChanges: RemoteChangeSource,
    val spaceContext: SpaceContext
) {
    val stateSubject: BehaviorSubject<SyncState> =
        BehaviorSubject.createDefault(
            SyncState(
                IDLE, PUSH, "start push", "", null
            )
        )

    /**
     * For maxRetry of 0 or more, retry never exceeds maxRetry, because at maxRetry it resets to 0.
     * The loop therefore ends when nothing is pending or an exception escapes; exceptions other
     * than EpException propagate to the caller at once.
     */
    @Throws(Exception::class)
    fun push(maxRetry: Int) {
        Monitor.queryChannel("pushRequest", "SyncPush")
        var retry = 0
        var errorCount = 0
        var realDone = 0
        while (actionRepository.hasPending()
                .also { hasActions -> Logger2.verbose("SyncPush", "hasActions: $hasActions") } && retry <= maxRetry
        ) {
            try {
                // Each round sends at most 10 pending actions.
                val diffCommands = actionRepository.get(10)
                Logger2.verbose("SyncPush", "SyncAction.size() : " + diffCommands!!.size)
                val size = diffCommands.size
                // Outside a space, the session id sent is 0.
                val session: Long = if (spaceContext.isSpace()) spaceContext.spaceId else 0
                val result = remoteChanges.postSyncCommands(diffCommands, session)
                Logger2.verbose("SyncPush", result.successIds.toString())
                val succeeded = result.successIds
                // Only succeeded ids are deleted here; failed actions remain in the store.
                Logger2.verbose("SyncPush", "Action deleted : " + actionRepository.delete(succeeded))
                if (result.failures.size > 0) {
                    // after maxRetry failed rounds the failed actions are dropped
                    if (retry == maxRetry) {
                        // Each dropped failure is logged with its code and message.
                        for (fail in result.failures) {
                            Monitor.logGroup16(
                                "pushError",
                                CommonUtils.unboxInteger(fail.code),
                                fail.msg
                            )
                        }
                        val failedIds = result.failures.map { it.id }
                        actionRepository.delete(failedIds)
                        Logger2.e("SyncPush", "commands failure: " + result.failures + " reach maxRetry, delete")
                        retry = 0
                    } else {
                        // retry counts consecutive rounds that report failures. With maxRetry 3,
                        // failing rounds at retry 0, 1 and 2 each sleep 2 seconds, and the fourth
                        // failing round deletes the failed actions.
                        retry++
                        SystemClock.sleep(2000)
                    }
                } else {
                    // A round with no failures resets the count.
                    retry = 0
                }
                // Counts every action sent, including failed ones, which are counted again each
                // time they are resent.
                realDone += size
            } catch (e: EpException) {
                e.printStackTrace()
                ++errorCount
                Logger2.e("SyncPush", "push error:$e")
                stateSubject.onNext(
                    SyncState(
                        ERROR,
                        PUSH,
                        "pushError: " + e.message,
                        "同步出错", e
                    )
                )
                val timeout = CommonUtils.getTimeoutByLevel(errorCount)
                Logger2.e("SyncPush", "retry : $errorCount, waitTime = $timeout")
                if (timeout == -1L) {
                    reportPushProgress(e.getErrorCode(), realDone)
                    throw e
                }
                // After the wait, the loop retries with the same retry count.
                SystemClock.sleep(timeout)
            }
        }
        // Reached only when the loop ends normally, with nothing pending or the retry condition
        // false.
        stateSubject.onNext(
            SyncState(
                DONE, PUSH, "all change pushed !", "数据同步完成", null
            )
        )
        reportPushProgress(0, realDone)
    }

    /**
     * Logs the error code and action count with the elapsed time from Monitor's pushRequest
     * stream. The time stays -1 if opening the stream throws.
     */
    fun reportPushProgress(errorCode: Int, count: Int) {
        var now: Long = -1
        try {
            now = Monitor.openStream(
                "pushRequest", "SyncPush"
            ).elapsed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Monitor.logGroup16(
            "pushRequest",
            errorCode,
            now,
            count
        )
    }
}
