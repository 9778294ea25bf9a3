/*
 * Subscribes to any stream, ignores its values and completion, and only prints the stack trace of
 * an error.
 */
package app.location

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ErrorLoggingObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Any) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
