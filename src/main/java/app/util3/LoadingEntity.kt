/*
 * Runs a subclass's init() once in a lazily launched coroutine and offers two blocking waits.
 * waitInitDone joins that job. waitFullLoaded waits for a signal on a conflated channel, sent by
 * markFullLoaded or cancelInit.
 */
package app.util3

import app.coroutine.CoroutineHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking

abstract class LoadingEntity {

    @Volatile var fullyLoaded = false

    fun waitFullLoaded(){
        if(fullyLoaded){
            return
        }
        // make sure the init job has been started
        initJob

        runBlocking {
            fullLoadChannel.receive()
            // pass the signal on so that other or later waiters also wake
            fullLoadChannel.trySend(Unit)
        }
    }

    abstract fun init()

    @Volatile var initDone = false

    val initJobLazy = lazy { CoroutineHelper.launch {
        try {
            Logger2.verbose(TAG, "init()...${this@LoadingEntity.javaClass}")
            init()
            Logger2.verbose(TAG, "init() returned ${this@LoadingEntity.javaClass}")
        } catch (e: Throwable) {
            // Errors from init() are only logged, so the job completes and waitInitDone still
            // returns.
            Logger2.errorMsg(TAG, "onErr:$e")
        }
    } }

    fun cancelInit(){
        initJob.cancel()
        // Releases any caller blocked in waitFullLoaded, even though fullyLoaded stays false.
        this.fullLoadChannel.trySend(Unit)
    }

    val initJob: Job
        get() {
            return initJobLazy.value
        }


    /**
     * Conflated, so it holds at most one pending Unit; trySend never suspends, and repeated
     * signals merge into one.
     */
    val fullLoadChannel = Channel<Unit>(Channel.CONFLATED)

    fun waitInitDone(){
        if(initDone){
            return
        }else{
            runBlocking {
                initJob.join()
                initDone = true
            }
        }
    }

    fun markFullLoaded() {
        if(fullyLoaded){
            return
        }
        Logger2.verbose(TAG, "markFullLoaded() returned $this")
        fullyLoaded = true
        fullLoadChannel.trySend(Unit)
    }

    companion object {
        private const val TAG = "AbsLoadingEntity"
    }
}
