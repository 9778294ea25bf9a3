/*
 * Installs crash reporting for the application. Npth and Raphael start only once, guarded by the
 * DiagnosticsConfig flag. The RxJava error consumer and the default uncaught-exception handler are
 * set on every invoke, and each wraps the handler that was there before.
 */
package app.bootstrap

import android.app.Application
import app.diagnostics.DiagnosticsConfig
import app.error.CrashHandler
import app.util3.CommonUtils
import app.util3.Logger2
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.raphael.RaphaelManager
import io.reactivex.functions.Consumer

/**
 * 初始化高度容错监控组件：Npth、RxJava 错误处理、全局未捕获异常捕获。
 */
class HeightFilters(private val application: Application) : () -> Unit {
    override fun invoke() {
        val config = DiagnosticsConfig.getInstance()
        if (config.isInitialized) {
            Logger2.debug("NpthInit", "npth is inited, please check unnecessary invoke")
        } else {
            config.isInitialized = true
            Npth.setApplication(application)
            DiagnosticsConfig.userDataProvider = DiagnosticsConfig.CrashUserData()
            Npth.addAttachUserData(DiagnosticsConfig.userDataProvider, CrashType.ALL)
            Npth.init(application, DiagnosticsConfig.CrashCommonParams(application), true, true, true)
            RaphaelManager.start(application.applicationContext, true)
        }

        // RxJava 错误处理：将未被消费的异常上报到 CrashHandler
        val crashHandler = CrashHandler.getInstance()
        val defaultHandler = CommonUtils.errorConsumer
        // Replaced only when no consumer exists or the current one is not already CrashHandler's.
        // After a first run errorConsumer equals onError, so a second run keeps it instead of
        // wrapping it again.
        if (defaultHandler == null || crashHandler.onError !== defaultHandler) {
            crashHandler.onError = Consumer {
                CrashHandler.handleError(defaultHandler, it)
            }
        }
        CommonUtils.errorConsumer = crashHandler.onError
        Logger2.info("CrashHandler", "RxJavaPlugins.setErrorHandler  complete!!!!")

        // 全局未捕获异常捕获
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler { thread, throwable ->
            CrashHandler.handleUncaught(originalHandler, thread, throwable)
        })
    }
}
