/*
 * Process-wide singleton that sets up and fronts a shared ExpressionEngine. init copies a
 * PlatformConfig into its fields and installs an EngineProxy that routes the engine's logging,
 * reporting and task execution. The other methods lazily create the engine and register functions,
 * operators, parameter getters and a channel on it. handleEvent precompiles an event's expression
 * into the engine's cache store. While ExpressionEngine.proxy is null, handleEvent's log calls do
 * nothing.
 */
package app.config

import android.os.Build
import android.util.LruCache
import app.config.core.AppLog
import app.config.core.ErrorItemsConsumer
import app.config.core.LevelLogger
import app.config.core.RegistryAccess
import app.config.core.RuleHandler
import app.config.core.TaskScheduler
import app.config.core.ThreadHelper
import app.config.event.RuleEvent
import app.config.param.ParamGetters
import app.ruler.EngineProxy
import app.ruler.ExpressionEngine
import app.log.model.ConfigBundle
import app.log.model.LogRecord
import app.log.model.ThreadTimeReader
import com.bytedance.ruler.base.interfaces.Func
import com.bytedance.ruler.base.interfaces.IParamGetter
import com.bytedance.ruler.base.interfaces.Operator
import java.util.concurrent.atomic.AtomicBoolean

object RuleEngine  {
    private var cache: ExpressionEngine? = null

    @JvmStatic
    val configHandler: RuleHandler?
        get() = config?.handler

    var logger = RegistryAccess()

    var metricsHolder: LevelLogger? = LevelLogger()
    var counter = AppLog()


    val initialized = AtomicBoolean(false)
    var maxCacheSize = 100
    var cache_size = 0
    var debug = false

    var log = false
    var config : PlatformConfig? = null

    var enabled: Boolean = true

    var active: Boolean = true

    var asyncEnabled: Boolean = true

    var allowed: Boolean = true
    var available: Boolean = true

    @JvmStatic
    fun resetTimer() {
        // Records System.nanoTime and the ThreadTimeReader reading as a new starting point.
        startNanos = System.nanoTime()
        lastTick = ThreadTimeReader.readThreadTimeMicros()
    }


    private var reporter : ErrorItemsConsumer? = null
    private var startNanos = 0L
    var startMillis = 0L
    private var lastTick = 0L
    private var lastTickMillis = 0L


    var channel:String? = null

    @JvmStatic
    fun isDebug():Boolean {
        // Reads the config's traceEnabled and returns false before init.
        return config?.traceEnabled?:false
    }

    @JvmStatic
    fun getCache(): ExpressionEngine? {
        // Created on first use with the current maxCacheSize, so this never returns null. Later
        // size changes reach an existing engine only through setCacheSize.
        val safeCache = cache ?: ExpressionEngine(maxCacheSize)
        this.cache = safeCache
        return safeCache

    }

    /**
     * Pre-compiles the event's expression: reuses the cached instructions when present,
     * otherwise parses the expression, then stores the result in the engine cache.
     */
    fun handleEvent(it: RuleEvent) {
        // Events without an expression are ignored.
        val expr = it.expression ?: return
        val cache: ExpressionEngine? = getCache()
        val precompiled: Boolean? = if (cache != null) {
            var success = true
            try {

                val t1: (LogRecord) -> Unit = { record -> record.message = "precompile start: $expr" }
                ExpressionEngine.proxy?.log(4, t1)
                var plan =
                   cache.cacheHolder.store.get(expr)
                // A stored plan is reused; otherwise the expression is parsed. In either case the
                // plan is then put back into the store under the expression text.
                if (plan != null) {
                    val hit: (LogRecord) -> Unit =
                        { record -> record.message = "precompile cache hit: $expr" }
                    ExpressionEngine.proxy?.log(4, hit)
                } else {
                    plan = cache.expressionParser.parse(expr)
                    val miss: (LogRecord) -> Unit =
                        { record -> record.message = "precompile parsed: $expr" }
                    ExpressionEngine.proxy?.log(4, miss)
                }
                cache.cacheHolder.store.put(expr, plan)

            } catch (t: Throwable) {

                // A parse or store failure is logged with its throwable and sets success to false
                // instead of propagating.
                val e: (LogRecord) -> Unit = { record ->
                    record.message = "precompile failed: $expr"
                    record.throwable = t
                }
                ExpressionEngine.proxy?.log(6, e)
                success = false

            }
            success
        } else {
            null
        }
        // getCache never returns null, so precompiled is always non-null here and the !! does not
        // throw.
        precompiled!!
    }

    @JvmStatic
    fun registerParamGetter(getter: IParamGetter<*>) {
        // The unchecked cast lets a getter of any type pass through the Any-typed register call.
        ParamGetters.register<Any>(
            getter as
                IParamGetter<Any>
        )
    }

    @Synchronized
    @JvmStatic
    fun init(config: PlatformConfig) {
        // This method and setCacheSize are both synchronized on the same object, so their updates
        // to maxCacheSize do not interleave.
        this.config = config
        this.maxCacheSize = config.maxQueueSize
        this.debug = config.debugEnabled
        this.log  = config.logEnabled

        this.reporter  = config.reporter
        this.logger.samplerProvider = config.sampler
        this.logger.crashReportEnabled = config.crashReportEnabled

        // Throws if metricsHolder was set to null before init.
        val holder = metricsHolder!!
        // Example: a retryCount of 3 sets cache_size, holder.level and counter.level to 3.
        val level = config.retryCount
        this.cache_size = level
        holder.level = level
        counter.level = level
        this.asyncEnabled = config.asyncEnabled
        initialized.set(true)
        // Replaces any earlier proxy. log and report read metricsHolder and logger at call time,
        // so reassigning those fields later redirects the engine's output.
        ExpressionEngine.proxy = object : EngineProxy {

             override fun log(level: Int, block: (LogRecord) -> Unit) {
                 metricsHolder?.log(level, block)


            }

            override  fun report(configStream: (ConfigBundle) -> Unit) {
                logger.report("expr", configStream)
            }

            override fun execute(task: () -> Unit) {
                val enqueueTask = Runnable(task)
                // A task submitted from a worker thread is posted to ThreadHelper. From any other
                // thread it goes to TaskScheduler with 0 as the second argument.
                if (ThreadHelper.onWorkerThread.get() == true) {
                    ThreadHelper.post(enqueueTask)
                } else {
                    TaskScheduler.schedule(
                        enqueueTask,
                        0
                    )
                }
            }


        }
    }

    @Synchronized
    @JvmStatic
    fun setCacheSize(size: Int) {
        // Passing the current size does nothing. maxCacheSize is updated before getCache, so an
        // engine created here starts at the new size. Example: changing 100 to 50 resizes an
        // existing LruCache on API 21 and up, and leaves it unchanged below that. Passing 0
        // removes the LruCache from the store.
        if (maxCacheSize != size) {
            maxCacheSize = size
            val cache = getCache()
            if (cache != null) {
                val store = cache.cacheHolder.store
                if (size == 0) {
                    store.lruCache = null
                } else {
                    val lruCache = store.lruCache
                    if (lruCache == null) {
                        store.lruCache = LruCache(size)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lruCache.resize(size)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun isMemoryReportEnabled(): Boolean {
        // Returns the same traceEnabled flag as isDebug.
        return config?.traceEnabled ?: false
    }

    @JvmStatic
    fun registerFunc(func: Func) {
        val cache: ExpressionEngine? = getCache()
        if (cache != null) {
            // Stored under func.a_4 in the parser's function map. The engine is created here if it
            // does not exist yet.
            cache.expressionParser.registries.functions.map.put(func.a_4, func)
        }
    }

    @JvmStatic
    fun registerOperator(operator: Operator) {
        val cache: ExpressionEngine? = getCache()
        if (cache != null) {
            val operatorProvider = cache.expressionParser.registries.operators
            operatorProvider.map.put(operator.a, operator)
        }
    }

    @JvmStatic
    fun withChannel(channel: String?): RuleEngine {
        // The channel is stored both here and on the engine, which is created if needed.
        // RuleEngine is returned so calls can be chained.
        this.channel =channel
        getCache()?.channel = channel
        return RuleEngine
    }
}
