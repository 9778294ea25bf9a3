/*
 * Function object that supplies the shared default executor from ThreadPools, for use with lazy.
 */
package app.executor

import app.base.thread.ThreadPools
import java.util.concurrent.ExecutorService

object DefaultExecutorSupplier : (() -> ExecutorService) {
    override fun invoke(): ExecutorService {
        return ThreadPools.defaultExecutor
    }
}
