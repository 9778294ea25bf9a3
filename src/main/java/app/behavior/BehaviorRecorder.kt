/*
 * Records a user behavior by logging its id and then notifying every registered listener on the
 * shared executor instead of the caller's thread.
 */
package app.behavior

import app.util.executor.ExecutorHolder
import app.util3.Logger2
import cn.lorriren.domain.core.entity.Behavior
import io.reactivex.Observable

object BehaviorRecorder {
    @JvmField
    val listeners: MutableList<BehaviorListener> = ArrayList()

    @JvmStatic
    fun record(behavior: Behavior) {
        Logger2.debug("BehaviorMgr", "record user behavior: " + behavior.id)
        // The emitted 0 only starts the chain. Listeners run inside doOnNext on the executor
        // thread, and an exception from one listener skips the rest for that behavior and reaches
        // onRecordError, which ignores it.
        Observable.just(0)
            .doOnNext { notifyListeners(behavior, it) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ onRecordSuccess(it) }, { onRecordError(it) })
    }

    private fun notifyListeners(behavior: Behavior, integer: Int) {
        for (listener in listeners) {
            listener.onBehavior(behavior)
        }
    }

    private fun onRecordError(throwable: Throwable?) {}
    private fun onRecordSuccess(integer: Int) {}

    interface BehaviorListener {
        fun onBehavior(behavior: Behavior)
    }
}
