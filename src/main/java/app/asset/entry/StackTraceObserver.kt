/*
 * Observer that ignores values and completion and only prints the stack trace of any error.
 */
package app.asset.entry

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class StackTraceObserver : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Int) {

    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
