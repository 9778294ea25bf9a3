/*
 * Downloads remote changes page by page using a stored page token. Each page goes to the core
 * result provider and to every registered handler, and progress is published through stateSubject.
 * The abort flag is checked before each attempt; it stops the loop with an ABORT state, and pull
 * clears it on entry. A failed page is retried after waits from CommonUtils.getTimeoutByLevel
 * until maxRetry is exceeded or the wait is -1, and then the error is rethrown. Totals are
 * reported through Monitor when the last page arrives and on every failed attempt.
 */
package app.sync

import android.os.SystemClock
import app.pull.PullInfoProvider
import app.space.SpaceContext
import app.sync.SyncState.Stage.PULL
import app.sync.SyncState.Status.ABORT
import app.sync.SyncState.Status.DONE
import app.sync.SyncState.Status.ERROR
import app.sync.SyncState.Status.IDLE
import app.sync.SyncState.Status.RUNNING
import s.b.sync.api.RemoteChangeSource
import s.b.sync.api.TokenStore
import app.util3.Logger2
import app.error.EpException
import app.events.Monitor
import app.util2.CommonUtils
import io.reactivex.subjects.BehaviorSubject

class SyncPull(
    val remoteChanges: RemoteChangeSource,
    val paginationRepo: TokenStore,
    val spaceContext: SpaceContext,
    val coreResultHandler: PullInfoProvider,
    val pullResultHandlers: Set<@JvmSuppressWildcards DalsaVexHandler>
) {
    /**
     * Volatile because SyncManager's saveActions sets it from another thread while pull runs on
     * the sync thread.
     */
    @Volatile
    var abort = false
    val stateSubject: BehaviorSubject<SyncState> = BehaviorSubject.createDefault(
        SyncState(
            IDLE, PULL, "start pull", "", null
        )
    )

    /**
     * Synchronized, so a single instance runs at most one pull at a time.
     */
    @Synchronized
    @Throws(Exception::class)
    fun pull(maxRetry: Int) {
        Monitor.queryChannel("pullRequest", "SyncPull")
        // An abort requested before this call is discarded; only one that arrives during the pull
        // stops it.
        abort = false
        var pages = 0
        var count = 0
        // The outer loop advances one page at a time; the inner loop retries the current page.
        while (true) {
            var retry = 0
            while (true) {
                // Checked before every attempt, including retries after a sleep.
                if (!abort) {
                    stateSubject.onNext(
                        SyncState(
                            RUNNING, PULL, "pull.running", "正在同步", null
                        )
                    )
                    // The token is read on every attempt. It changes only after a page succeeds,
                    // so a retry fetches the same page again.
                    val pageToken = paginationRepo.getToken()
                    try {
                        // Outside a space, the request uses space id 0.
                        val spaceId: Long = if (spaceContext.isSpace()) spaceContext.spaceId else 0
                        val result = remoteChanges.fetchUpdates(pageToken, spaceId)
                        stateSubject.onNext(
                            SyncState(
                                RUNNING,
                                PULL,
                                "pull.personal.running",
                                "正在更新个人空间",
                                null
                            )
                        )
                        val entries = coreResultHandler.toPullInfo(result)
                        stateSubject.onNext(
                            SyncState(
                                RUNNING,
                                PULL,
                                "pull.space.running",
                                "正在更新共享群",
                                null
                            )
                        )
                        // Every handler receives the raw result before the token advances.
                        for (entryHandler in pullResultHandlers) {
                            entryHandler.handlePullResult(result)
                        }
                        // The token is stored only after all handlers succeed. If one throws, the
                        // page is fetched again and the earlier handlers see it twice.
                        paginationRepo.setToken(entries.pageToken)
                        // The totals sum each page's tempAssetsCount and tempTagsCount; they are
                        // what reportPullProgress receives as pages and count.
                        pages += entries.tempAssetsCount
                        count += entries.tempTagsCount
                        if (!entries.hasMore) {
                            Logger2.debug("SyncPull", "assets no more page, done")
                            stateSubject.onNext(
                                SyncState(
                                    DONE,
                                    PULL,
                                    "assets no more page, done",
                                    "数据同步完成", null
                                )
                            )
                            // fillMissingMd5 runs only after the final page.
                            for (handler in pullResultHandlers) {
                                handler.fillMissingMd5()
                            }
                            // Error code 0 is reported for a completed pull.
                            reportPullProgress(0, pages, count)
                            return
                        }
                    } catch (e: Throwable) {
                        // retry is declared inside the outer loop, so it counts failures of the
                        // current page only.
                        ++retry
                        Logger2.error(
                            "SyncPull",
                            "pull error",
                            e
                        )
                        stateSubject.onNext(
                            SyncState(
                                ERROR,
                                PULL,
                                "pullError:$e",
                                "数据拉取出错", e
                            )
                        )
                        // A wait of -1 from getTimeoutByLevel rethrows at once, whatever maxRetry
                        // allows.
                        val timeout = CommonUtils.getTimeoutByLevel(retry)
                        Logger2.e("SyncPull", "retry : $retry, waitTime = $timeout")
                        val errorCode = if (e is EpException) (e as EpException).getErrorCode() else -1
                        // Progress is reported on every failed attempt, including ones that will
                        // be retried.
                        reportPullProgress(errorCode, pages, count)
                        if (timeout == -1L) {
                            throw e
                        }
                        // With maxRetry 3, failures 1 to 3 sleep and retry, and the 4th failure
                        // rethrows, so each page gets at most 4 attempts.
                        if (retry <= maxRetry) {
                            SystemClock.sleep(timeout)
                        } else {
                            throw e
                        }
                        continue
                    }
                    // another page follows; the retry counter starts over
                    break
                }
                // Reached only when abort is true at the top of an attempt.
                Logger2.debug("SyncPull", "abort=true, abort")
                stateSubject.onNext(
                    SyncState(
                        ABORT,
                        PULL,
                        "pull.abort",
                        "同步中断", null
                    )
                )
                return
            }
        }
    }

    /**
     * Logs the error code and totals with the elapsed time from Monitor's pullRequest stream. The
     * time stays -1 if opening the stream throws.
     */
    fun reportPullProgress(errorCode: Int, pages: Int, count: Int) {
        var length: Long = -1
        try {
            length = Monitor.openStream(
                "pullRequest", "SyncPull"
            ).elapsed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Monitor.logGroup16(
            "pullRequest",
            errorCode,
            length,
            pages,
            count
        )
    }
}
