/*
 * Starts coroutines on the IO dispatcher unless given a context, and adds a handler that logs
 * uncaught failures of launched ones; createScope builds a scope with the same setup.
 */
package app.coroutine

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts the program's background coroutines: on the IO dispatcher unless a context is given,
 * with failures logged instead of crashing the process.
 */
object CoroutineHelper {

    private const val TAG = "CoroutineHelper"

    @JvmField
    val exceptionHandler = CoroutineExceptionHandler { _, t -> Log.e(TAG, "coroutine failed", t) }

    @JvmField
    val ioContext: CoroutineContext = Dispatchers.IO

    /**
     * The SupervisorJob default keeps one failed child from cancelling its siblings, which a plain
     * Job would do.
     */
    @JvmStatic
    @JvmOverloads
    fun createScope(job: Job = SupervisorJob()): CoroutineScope =
        CoroutineScope(ioContext + job + exceptionHandler)

    /**
     * The handler is added last, so it replaces any handler in the given context.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch((context ?: ioContext) + exceptionHandler, block = block)

    @JvmStatic
    @JvmName("launchBlock")
    fun launch(coroutineBlock: suspend CoroutineScope.() -> Unit): Job = launch(null, coroutineBlock)

    @JvmStatic
    fun launchIo(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block)

    /**
     * No handler here: a failure stays in the Deferred and is rethrown by await.
     */
    @JvmStatic
    fun <T> launchAsync(block: suspend CoroutineScope.() -> T): Deferred<T> =
        GlobalScope.async(ioContext, block = block)

    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(EmptyCoroutineContext, block)
}
