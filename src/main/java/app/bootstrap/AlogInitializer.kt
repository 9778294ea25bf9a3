/*
 * Sets up ALog once per process. It fills a config object with the application context, fixed
 * sizes and two directories, and hands it to g.x.b.g.a. It then lowers the native level of two log
 * instances and attaches Npth's ALog collector and a lifecycle listener. multidex.appContext must
 * be set before invoke, or it throws. Repeat calls return early because of the AlogManager flag.
 */
package app.bootstrap

import android.os.Environment
import android.text.TextUtils
import app.hook3.alog.AlogCollectorCallback
import app.hook3.alog.AlogLifecycleListener
import app.hook3.alog.AlogManager
import app.util3.Logger2
import com.bytedance.android.alog.Alog
import com.bytedance.crash.Npth
import g.x.b.g.b
import java.io.File

/**
 * 初始化 ALog 日志系统、NPTH 日志采集、前后台生命周期跟踪。
 */
object AlogInitializer : () -> Unit {
    override fun invoke() {
        val alogManager = AlogManager.getInstance()
        if (alogManager.isInitialized) {
            Logger2.debug("ALogMgr", "ALogMgr is inited, please check unnecessary invoke")
            return
        }
        // Set before any other step, so a later call returns early even if this one throws below.
        alogManager.isInitialized = true

        val appContext = multidex.appContext
            ?: throw RuntimeException("context must not be null")

        // ALog 基础配置
        val config = b(null)
        config.a = appContext.applicationContext ?: appContext
        config.b = 14
        config.c = 20 * 1024 * 1024
        config.d = 2 * 1024 * 1024

        // 配置日志目录
        val filesDir = if (TextUtils.isEmpty(null)) config.a.filesDir else null
        val alogFlushDir: File? = if (filesDir == null) null else File(filesDir.absolutePath, "ALOG")
        if (alogFlushDir != null && !alogFlushDir.exists()) {
            alogFlushDir.mkdir()
        }
        config.e = if (alogFlushDir == null) null else alogFlushDir.absolutePath
        var logsPath: String? = null
        if (TextUtils.isEmpty(null)) {
            var logFilesDir: File? = null
            // External files/logs is tried only when external storage is not emulated; otherwise,
            // or when that call returns null, filesDir/logs is used.
            if (!Environment.isExternalStorageEmulated()) {
                logFilesDir = config.a.getExternalFilesDir("logs")
            }
            val alogLogsDir = logFilesDir ?: File(config.a.filesDir, "logs")
            if (!alogLogsDir.exists()) {
                alogLogsDir.mkdir()
            }
            logsPath = alogLogsDir.absolutePath
        }
        config.f = logsPath
        config.g = true
        config.h = true
        config.i = 3
        config.j = "fecbb32b759120b672045f74edc41d159b6a426ffc863b9e0be9ad4be12824546f549959b838993a430344f15197221e87bd362298814c75f5068148b980306f"
        config.k = true
        config.l = false

        // 初始化并配置 ALog 级别
        g.x.b.g.a.c()
        g.x.b.g.a.a(config)
        g.x.b.g.a.a_4 = 3
        val alog = g.a.e.a.b.a
        // Each instance gets level 1 only when it exists and its handle is positive; a zero handle
        // is left untouched.
        if (alog != null) {
            val handle = alog.c_3
            if (handle > 0L) {
                Alog.nativeSetLevel(handle, 1)
            }
        }
        val defaultAlog = g.x.b.g.a.g_4
        if (defaultAlog != null) {
            val handle = defaultAlog.c_3
            if (handle > 0L) {
                Alog.nativeSetLevel(handle, 1)
            }
        }
        g.x.b.g.a.a(false)

        // NPTH 崩溃日志采集
        if (g.x.b.g.a.d_3) {
            Npth.enableALogCollector(g.x.b.g.a.b_4.f, AlogCollectorCallback(alogManager), g.a.p.t.b())
        }

        // 前后台生命周期日志跟踪
        val lifecycleListener = AlogLifecycleListener(alogManager)
        // Depending on g.p.a.c.p, the listener is either registered through g.p.a.c.b() at once or
        // stored in g.p.a.c.l.
        if (g.p.a.c.p) {
            g.p.a.c.b().a(lifecycleListener)
        } else {
            g.p.a.c.l = lifecycleListener
        }
    }
}
