/*
 * Logs the subscribe, error and completion events of a cacheTags stream under the "TagStore" tag,
 * and ignores every item it receives.
 */
package app.asset.entry

import app.util3.Logger2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CacheTagObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
        Logger2.debug("TagStore", "cacheTags.onSubscribe")
    }

    override fun onError(e: Throwable) {
        Logger2.errorMsg("TagStore", "cacheTags.onError:$e")
    }

    override fun onComplete() {
        Logger2.debug("TagStore", "cacheTags.onComplete")
    }

    override fun onNext(o: Any) {
    }
}
