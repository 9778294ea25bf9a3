package app.asset.entry

import v.a.o_2
import v.a.u.c

/**
 * Ignores every event except errors, whose stack trace it prints.
 */
class StackTraceObserver : o_2<Int> {
    override fun a(d: c) {
    }

    override fun b(t: Int) {

    }

    override fun onComplete() {
    }

    override fun a(e: Throwable) {
        e.printStackTrace()
    }
}
