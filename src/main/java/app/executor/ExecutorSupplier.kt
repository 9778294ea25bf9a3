/*
 * Picks an executor by id. Id 0 returns the shared task pool, and id 1 creates a new single-thread
 * executor on each call.
 */
package app.executor

import app.base.thread.ThreadPools
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExecutorSupplier(val id: Int) : (() -> ExecutorService) {
    override fun invoke(): ExecutorService {
        return when (id) {
            0 -> ThreadPools.taskExecutor
            1 -> Executors.newSingleThreadExecutor()
            else -> throw NullPointerException()
        }
    }

    /**
     * Shared instances, one for each supported id.
     */
    companion object {
        val defaultInstance = ExecutorSupplier(0)
        val singleThreadInstance = ExecutorSupplier(1)
    }
}
