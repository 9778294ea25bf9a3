/*
 * Terminal observer for SyncManager's trigger stream. It adds its subscription to the manager's
 * disposables, so it is disposed with the others. It ignores values because the sync already ran
 * in doOnNext. On error it reports the cause, after which the trigger stream has ended and no
 * further syncs are triggered.
 */
package app.sync

import app.intercept.InterceptEventBus
import generated.outline.StringBuilderHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TriggerObserver(val manager: SyncManager) :
    Observer<Any> {
    override fun onSubscribe(d: Disposable) {
        manager.disposables.add(d)
    }

    override fun onNext(aBoolean: Any) {
        // ignore it
    }

    override fun onError(e: Throwable) {
        @Suppress("UNUSED_VARIABLE")
        val reporter = InterceptEventBus
        StringBuilderHelper.reportCause(
            e,
            StringBuilderHelper.newBuilder("Cause by "),
            ", ",
            30,
            false,
            "observeTrigger: ",
            "sync",
            "SyncMgr"
        )
    }

    override fun onComplete() {}
}
