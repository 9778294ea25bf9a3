/*
 * Waits for a pair whose first element is true, then launches PullRemoteCoroutine with itself on
 * CoroutineHelper and disposes. False pairs leave it subscribed for the next one. Errors are only
 * logged.
 */
package app.home

import app.util3.Logger2
import app.coroutine.CoroutineHelper

class NetworkReadyObserver: io.reactivex.observers.DisposableObserver<Any>() {
    override fun onError(e: Throwable) {
        Logger2.debug("pullPririMex", "pullPririMex failed")
    }

    override fun onComplete() {
    }

    override fun onNext(item: Any) {
        val pair = item as Pair<*, *>
        Logger2.debug("pullPririMex", "pair $pair")
        if (pair.first as Boolean) {
            Logger2.debug("pullPririMex", "network ready")
            CoroutineHelper.launch { PullRemoteCoroutine(this@NetworkReadyObserver)() }
            dispose()
        }
    }
}
