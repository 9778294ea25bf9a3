/*
 * Keeps listening to an asset query until a result with entries arrives, then disposes its
 * subscription. Errors and completion are no-ops.
 */
package app.home

import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.internal.disposables.DisposableHelper

class MySpaceObserver : io.reactivex.observers.DisposableObserver<Any>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {}

    override fun onNext(item: Any) {
        val items = item as AssetQueryResult
        if (!items.get().isEmpty()) {
            dispose()
        }
    }
}
