package app.log.model

import android.os.SystemClock
import timon.core.hook.bridge.HookOptions
import app.hook.reflect.ReflectionHookBuilder
import java.lang.reflect.Method

/**
 * Reads SystemClock.currentThreadTimeMicro() reflectively.
 */
object ThreadTimeReader {

    private val clockClass = SystemClock::class.java

    /**
     * Looked up once on first use; null when the method is absent, so every later read returns 0.
     */
    private val threadTimeMethod: Method? by lazy {
        runCatching {
            clockClass.getMethod("currentThreadTimeMicro")
        }.getOrNull()
    }

    /** Current thread time in microseconds, or 0 if the platform clock is unavailable. */
    @JvmStatic
    fun readThreadTimeMicros(): Long {
        return runCatching {
            // No method found means 0, without attempting the call.
            val method = threadTimeMethod ?: return@runCatching 0L
            val arguments = emptyArray<Any>()
            // The reflection hook may answer the call itself; otherwise invoke directly.
            val hookResult = ReflectionHookBuilder().intercept(
                110000, "java/lang/reflect/Method", "invoke", method, arrayOf(null, arguments),
                "java.lang.Object", HookOptions(true)
            )
            // A non-Long result or any thrown exception also gives 0.
            val result = if (hookResult.intercepted) hookResult.value else method.invoke(null, *arguments)
            (result as? Long) ?: 0L
        }.getOrDefault(0L)
    }
}
