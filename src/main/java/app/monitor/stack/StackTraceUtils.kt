/*
 * Builds a text stack trace from a throwable, dropping this utility's own frames and aborting when
 * the monitor method appears twice. The monitor method's "Class.method" name is resolved once,
 * lazily, by reflection on ApiCallMonitorImpl.
 */
package app.monitor.stack

import app.monitor.call.annotation.ApiMonitor
import com.bytedance.timon_monitor_impl.call.ApiCallMonitorImpl
import java.util.NoSuchElementException

object StackTraceUtils {
    /**
     * NONE mode skips locking, so concurrent first reads may each run the provider.
     */
    private val monitorMethodName by lazy(LazyThreadSafetyMode.NONE, MonitorMethodNameProvider)


    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun filterStackTrace(throwable: Throwable, exceptionMsg: String): String {
        val clsName = StackTraceUtils::class.java.name
        val resultStack = mutableListOf<StackTraceElement>()
        var exist = 0
        throwable.stackTrace.forEach {
            if ("${it.className}.${it.methodName}" == monitorMethodName) {
                // A second frame matching the monitor method aborts the whole filter;
                // PrivacyApiCallReporter catches this exception.
                if (++exist >= 2) {
                    throw IllegalAccessException("Over Stack Trace, force exit.")
                }
            }
            // Drops frames whose class name contains this object's name, which also covers its
            // nested classes.
            if (!it.className.isNullOrEmpty() && !it.className.contains(clsName)) {
                resultStack.add(it)
            }
        }
        val stackTrace = StringBuilder()
        stackTrace.apply {
            // The header uses the throwable's class name plus the given message, not the
            // throwable's own message.
            append(throwable.javaClass.name).append(": ").append(exceptionMsg).append('\n')
            for (caller in resultStack) {
                append("at ").append(caller.toString()).append('\n')
            }
        }
        return stackTrace.toString()
    }

    // Resolves the last @ApiMonitor-annotated method of ApiCallMonitorImpl as "Class.method".
    private object MonitorMethodNameProvider : () -> String {
        override fun invoke(): String {
            val clazz = ApiCallMonitorImpl::class.java
            val name = clazz.name
            val annotated = clazz.declaredMethods
                .filter {
                    it.isAnnotationPresent(ApiMonitor::class.java)
                }
            val method = annotated.lastOrNull()
                ?: throw NoSuchElementException("List contains no element matching the predicate.")
            return name + "." + method.name
        }
    }


}
