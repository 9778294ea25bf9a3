package app.home

import v.a.x.a.b

class PeopleItemBase : v.a.z.a() {
    override fun onComplete() {}

    override fun a(e: Throwable) {}

    override fun b(item: Any) {
        val items = item as List<Any>
        if (!items.isEmpty()) {
            b.a(a_4)
        }
    }
}
