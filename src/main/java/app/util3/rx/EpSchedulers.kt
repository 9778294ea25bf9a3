package app.util3.rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the space screens move their RxJava 2 work to.
 */
object EpSchedulers {
    /** Blocking I/O: database reads and queries. */
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()
}
