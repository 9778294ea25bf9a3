package app.home

import v.a.x.a.b

class ListSizeObserver: v.a.z.a() {
    override fun onComplete() {
    }

    override fun a(e: Throwable) {
    }

    override fun b(item: Any) {
        val items = item as List<Any>
        if (items.size > 0) {
            b.a(a_4)
        }
    }
}
