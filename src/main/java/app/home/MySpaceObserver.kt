package app.home

import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.internal.disposables.DisposableHelper

class MySpaceObserver : io.reactivex.observers.DisposableObserver() {
    override fun onComplete() {}

    override fun a(e: Throwable) {}

    override fun b(item: Any) {
        val items = item as AssetQueryResult
        if (!items.get().isEmpty()) {
            DisposableHelper.a(a_4)
        }
    }
}
