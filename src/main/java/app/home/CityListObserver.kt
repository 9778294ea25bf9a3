/*
 * Watches a list stream and disposes itself on the first non-empty list; empty lists, errors and
 * completion are ignored.
 */
package app.home


class CityListObserver : io.reactivex.observers.DisposableObserver<Any>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {}

    override fun onNext(item: Any) {
        val items = item as List<Any>
        if (!items.isEmpty()) {
            dispose()
        }
    }
}
