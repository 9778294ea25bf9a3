/*
 * Sets up the process-wide application object. attachBaseContext starts launch timing, installs
 * MultiDex and writes the current process name into two static SDK fields. onCreate then publishes
 * the context and app info, builds the HTTP user agent and, in the main process only, initializes
 * the networking SDK and runs the staged startup sequence. PushStarter2.hookApplicationOnCreate
 * decides whether the rest of onCreate runs: when it returns false, only the superclass onCreate
 * is called. The memory callbacks forward to Glide's memory cache, and the companion holds the
 * instance assigned in onCreate along with the fixed AppInfo copied into AppInfoHolder.
 */
package cn.lorriren.lite

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDex
import app.util3.AppUtils
import app.util3.Logger2
import app.info.AppInfoHolder
import app.info.AppInfoHolder.AppInfo
import app.monitor2.DebugLogger
import app.events.Monitor
import app.prefs2.SettingsStore
import app.hook3.AppInfoHook
import app.ui.init.ActivityInitGuard
import app.upc.UpcInitializer
import app.bootstrap.InitScheduler
import app.bootstrap.StartupInitializer
import api.client.RequestBuilder
import com.bytedance.apm.agent.v2.instrumentation.AppAgent
import com.bytedance.keva.KevaBuilder
import com.bumptech.glide.Glide
import support.app.global.AppContextHolder
import app.process4.ProcessUtils
import vendor.sdk.effect.core.runtime.resource.asset.CvAssetWrapper
import vendor.sdk.net.NetworkManager
import vendor.sdk.perf.launch.LaunchTracker
import app.push2.PushStarter2
import timon.settings.VersionInfo
import java.util.Locale

class App : lorriren.App() {

    init {
        // The begin and end trace calls come back to back, so construction is reported as an empty
        // span.
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    /**
     * Must run before initSdks, which reads and parses the app id from AppInfoHolder.appInfo.
     */
    fun initAppInfo() {
        AppInfoHolder.appInfo = appInfo
    }

    fun initSdks() {
        // Providers are lambdas, so privacy consent and the user id are read on each query and a
        // later consent is seen without calling init again.
        KevaBuilder.getInstance().setContext(this)
        NetworkManager.INSTANCE.setDebugModeProvider { false }
        NetworkManager.INSTANCE.setTestEnvProvider { false }
        NetworkManager.INSTANCE.setPrivacyAgreedProvider { SettingsStore.getInstance().isAuthorized() }
        val networkManager = NetworkManager.INSTANCE
        val channel = AppInfoHook.channel
        // parseInt throws NumberFormatException when the app id is not a plain integer, and that
        // aborts onCreate before startup stages run.
        val appId = Integer.parseInt(AppInfoHolder.appInfo.appId)
        val versionInfo = VersionInfo("5.8.0", 5080000L, AppInfoHook.d())
        networkManager.init(
                channel,
                appId,
                { SettingsStore.getInstance().getUserId() ?: "" },
                this,
                versionInfo
        )
    }

    public override fun attachBaseContext(base: Context) {
        AppAgent.onTrace("attachBaseContext", true)
        // MultiDex.install has to follow super.attachBaseContext and come before any code that
        // needs classes from secondary dex files.
        super.attachBaseContext(base)

        // The clock offset is captured first so later monitor timestamps can be measured from the
        // earliest point of launch.
        Monitor.setClockOffset(System.currentTimeMillis())
        LaunchTracker.start()

        MultiDex.install(this)

        // Seed the cached process name of the SDK utilities through their private static fields
        try {
            // The field is looked up by name, so a missing field raises NoSuchFieldException,
            // which is swallowed and leaves that cache unseeded.
            val sProcessFiled = ProcessUtils::class.java.getDeclaredField("processName")
            sProcessFiled.isAccessible = true
            sProcessFiled.set(null, AppUtils.getProcessName(this))
        } catch (ignore: Exception) {
        }
        try {
            // Same seeding for a second SDK class whose static field is named b. Failures are
            // swallowed in the same way.
            val sProcessFiled = CvAssetWrapper::class.java.getDeclaredField("b")
            sProcessFiled.isAccessible = true
            sProcessFiled.set(null, AppUtils.getProcessName(this))
        } catch (ignore: Exception) {
        }
        AppAgent.onTrace("attachBaseContext", false)
    }

    override fun onCreate() {
        AppAgent.onTrace("onCreate", true)
        Log.d("App", "onCreate")
        // The context holder and AppInfoHolder are filled before anything below reads them,
        // including the user agent and initSdks.
        AppContextHolder.appContext = applicationContext
        initAppInfo()

        instance = this

        val locale = Locale.getDefault()
        val model = Build.MODEL
        // Semicolons are removed because they separate the user-agent fields, and non-ASCII
        // characters are stripped. For example, "Pixel;7ü" becomes "Pixel7"; a null model, or one
        // left empty, becomes "unknown".
        var deviceModel: String? = if (model == null) {
            null
        } else {
            Regex("[^\\x00-\\x7F]").replace(model.replace(";", ""), "")
        }
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown"
        }
        // Produces a string such as "name/5.8.0 (Android;5080000;Pixel7;34;channel)". The locale
        // is used for the two %d fields.
        val ua = String.format(
                locale, "%s/%s (Android;%d;%s;%d;%s)",
                "Lumina", "5.8.0", 5080000L,
                deviceModel,
                Build.VERSION.SDK_INT,
                AppInfoHook.channel
        )
        RequestBuilder.setUserAgent(ua)

        // On false, UpcInitializer, process state, the SDKs and the startup stages are skipped,
        // and ActivityInitGuard is not registered.
        if (!PushStarter2.hookApplicationOnCreate(this)) {
            super.onCreate()
            AppAgent.onTrace("onCreate", false)
            return
        }
        super.onCreate()

        UpcInitializer.init(this)

        // initProcessState must run before isMainProcess is read.
        AppUtils.initProcessState(this)
        val isMainProcess = AppUtils.isMainProcess

        // Secondary processes skip SDK init and the scheduled startup stages.
        if (isMainProcess) {
            initSdks()
            startSessionEvents()
            StartupInitializer.runStartupStages(this)

            val scheduler = InitScheduler
            DebugLogger.traceBegin("initScheduler")
            scheduler.runNext()
            // Blocks until the before_authority stage is reached. after_authority is emitted here
            // only if the user has already authorized.
            InitScheduler.waitFor("before_authority")
            if (SettingsStore.getInstance().isAuthorized()) {
                InitScheduler.emitStage("after_authority")
            }
        }

        ActivityInitGuard.register()
        AppAgent.onTrace("onCreate", false)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
        Logger2.debug("App", "on low memory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Errors from Glide trimming are logged rather than propagated out of the framework
        // callback.
        try {
            Glide.get(this).trimMemory(level)
        } catch (e: Throwable) {
            Logger2.errorMsg("App", e.toString())
        }

        Logger2.debug("App", "low memory, level $level")
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        @JvmField
        val channelConfig: AppInfoHook = AppInfoHook

        @JvmField
        val appInfo = AppInfo("0", "云影集", "lumina")
    }
}
