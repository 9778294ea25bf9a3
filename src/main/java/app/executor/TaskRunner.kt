/*
 * Resolves each executor from its supplier on first use. runOnExecutor submits work to the shared
 * task pool.
 */
package app.executor

import java.util.concurrent.ExecutorService

object TaskRunner {
    val executor: Lazy<ExecutorService> = lazy(ExecutorSupplier.defaultInstance)
    val defaultExecutor = lazy(DefaultExecutorSupplier)
    val singleThreadExecutor = lazy(ExecutorSupplier.singleThreadInstance)

    fun runOnExecutor(runnable: () -> Unit) {
        executor.value.submit(Runnable { runnable() })
    }
}
