package app.home

import cn.lorriren.domain.core.entity.AssetQueryResult
import v.a.x.a.b

class FavoriteAlbumObserver : v.a.z.a() {
    override fun onComplete() {}

    override fun a(e: Throwable) {}

    override fun b(item: Any) {
        val items = item as AssetQueryResult
        if (!items.get().isEmpty()) {
            b.a(a_4)
        }
    }
}
