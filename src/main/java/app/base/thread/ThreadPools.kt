package app.base.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** The application's shared thread pools. */
object ThreadPools {
    /** Short background tasks: threads are made as needed and reused while idle. */
    val taskExecutor: ExecutorService by lazy { Executors.newCachedThreadPool(factory("task")) }

    /** Steady background work, one thread a processor. */
    val defaultExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2), factory("default"))
    }

    private fun factory(name: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { runnable -> Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true } }
    }
}
