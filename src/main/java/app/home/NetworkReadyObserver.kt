package app.home

import app.util3.Logger2
import app.coroutine.CoroutineHelper
import io.reactivex.internal.disposables.DisposableHelper

class NetworkReadyObserver: io.reactivex.observers.DisposableObserver() {
    override fun a(e: Throwable) {
        Logger2.debug("pullPririMex", "pullPririMex failed")
    }

    override fun onComplete() {
    }

    override fun b(item: Any) {
        val pair = item as Pair<*, *>
        Logger2.debug("pullPririMex", "pair $pair")
        if (pair.first as Boolean) {
            Logger2.debug("pullPririMex", "network ready")
            CoroutineHelper.launch { PullRemoteCoroutine(this@NetworkReadyObserver)() }
            DisposableHelper.a(this@NetworkReadyObserver.a_4)
        }
    }
}
