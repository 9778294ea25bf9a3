/*
 * RxJava observer for a memo update result. Every emitted value, true or false, logs the entry's
 * current memo and runs the optional callback. Errors are only logged, and subscription and
 * completion are ignored.
 */
package app.preview.detail

import cn.lorriren.domain.core.entity.AssetEntry

import app.util3.Logger2

import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class MemoUpdateObserver(private val entry: AssetEntry, private val callback: (() -> Unit)?) :
    Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        Logger2.errorMsg("MemoHelper", "updateMemo, e:$e")
    }

    override fun onNext(t: Boolean) {
        Logger2.debug("MemoHelper", "updateMemo, new:${entry.asset.memo}")
        callback?.invoke()
    }
}
