/*
 * Drives main-activity startup as one suspending sequence: privacy consent, login, mobile binding,
 * storing experiment values, finishing UI setup on the main thread, the permission check, and then
 * counting launches. Each step that needs the user opens a page and suspends on a continuation.
 * That continuation is either handed to ItemsConsumer or stored in model.continuation for
 * MainActivityInitModel.doNext to resume. Before each step the flow names it through
 * model.setState, and between steps it calls InitScheduler with stage keys. The steps run in a
 * fixed order, so account headers, for example, are set only after the login step has finished or
 * been skipped.
 */
package app.home

import android.app.Application
import api.client.RequestBuilder
import app.abtest.AbTestExposure
import app.abtest.AbTestLogger
import app.abtest.GsonJsonParser
import app.api.feedback.RealNameAuthApi
import app.behavior.BehaviorRecorder
import app.bootstrap.InitScheduler
import app.error.ClientException
import app.events.Monitor
import app.monitor2.DebugLogger
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.space.ui2.SpaceNavigatorProxy
import app.update.UpgradeManager
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import account.entity.CarrierProtocol
import account.passport.impl.AccountServiceImpl
import app.signal.account.AccountSignal
import cn.lorriren.domain.core.entity.Authenticate
import cn.lorriren.lite.MainActivity
import g.a.q.f
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.BlockingFirstObserver
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import multidex.appContext
import passport.sdk.PassportClient

class OnCreateFlowCoroutine(
    private val model: MainActivityInitModel,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        model.setState("checkPrivacy")

        // Without confirmed privacy consent, the flow posts ItemsConsumer to the UI thread with
        // the continuation and an empty holder. It continues only once that continuation is
        // resumed.
        if (!SettingsStore.getInstance().isPrivacyConfirmed) {
            InitScheduler.instance.waitFor("before_authority")
            val holder = Ref.ObjectRef<Any>()
            suspendCoroutine<Unit> {
                activity.runOnUiThread(
                    ItemsConsumer(activity, holder, it)
                )
            }
        }

        // This line is reached whether or not the privacy step ran, so "after_authority" is
        // emitted on every pass.
        InitScheduler.instance.emitStage("after_authority")
        model.setState("checkLogin")

        if (!AccountServiceImpl.isLoggedIn()) {
            Logger2.debug("MainActivityInit", "checkLogin.unLogin")

            InitScheduler.instance.waitFor("after_device_id")

            model.setState("goLogin")

            val observable = AccountServiceImpl.observePlatform()
            val platformFallback = CarrierProtocol.EmptyProtocol()
            val subscriber = BlockingFirstObserver<CarrierProtocol>()
            observable.subscribe(subscriber)
            // blockingGet blocks the current thread until the observable emits or ends. If it
            // completes with no value, the null result is replaced by the EmptyProtocol fallback.
            val platform = subscriber.blockingGet() ?: platformFallback
            Logger2.debug("MainActivityInit", "platform: $platform")
            Logger2.debug("MainActivityInit", "goto login")
            // If delegate is null, no login page opens, but the suspension below still waits for
            // doNext.
            SpaceNavigatorProxy.delegate?.openOneKeyLogin(activity, true, platform, "", "")

            // The flow parks here until MainActivityInitModel.doNext resumes this continuation.
            suspendCoroutine<Unit> { model.continuation = it }
        }

        Logger2.debug("MainActivityInit", "initAccountSignal")
        // Passport session headers are set before AccountSignal.init. Both run only after the
        // login branch, so a logged-out user reaches them only after being resumed.
        RequestBuilder.setPassportHeaders(PassportClient.sessionHeaders())
        AccountSignal.init()

        model.setState("checkMobileBind")

        // A stored real-name flag skips the lookup. Otherwise a bound account under the key
        // "mobile" counts as bound. For example, a map holding "mobile" gives true and an empty
        // map gives false.
        var isMobileBind = SettingsStore.getInstance().isRealNameVerify
        if (!isMobileBind) {
            val accounts = AccountServiceImpl.getBindAccounts()
            isMobileBind = accounts.isNotEmpty() && accounts.keys.contains("mobile")
        }

        if (!isMobileBind) {
            InitScheduler.instance.waitFor("after_device_id")

            val api = RealNameAuthApi()
            val realNameVerify = try {
                val response = api.queryRealNameAuth()
                // Only status 1 counts as verified. Any exception is treated as unverified and
                // leads to the bind page.
                response.status == 1
            } catch (t: Exception) {
                false
            }

            // A verified result records an Authenticate behavior and continues without suspending.
            // Otherwise the bind page opens and the flow parks until doNext.
            if (realNameVerify) {
                BehaviorRecorder.record(Authenticate())
            } else {
                SpaceNavigatorProxy.delegate?.openBindMobilePage(activity, "bind_mobile", true, null, null, null)
                suspendCoroutine<Unit> { model.continuation = it }
            }
        }

        model.setState("saveExperimentValueToSP")

        val store = SettingsStore.getInstance()

        try {
            // The setup block runs only when f.e is false and AbTestExposure.enabled is still
            // false. Because enabled is set to true afterward, a repeated pass only logs a debug
            // message.
            if (!f.e) {
                val app = appContext as Application
                if (AbTestExposure.enabled) {
                    Logger2.debug("AbTestInit", "AbTestInit is inited, please check unnecessary invoke")
                } else {
                    f.k = true
                    f.a(app, "https://abtest.example/common",
                            true, null, GsonJsonParser(), AbTestExposure::reportExposure, AbTestExposure::getWithCommonParams)
                    AbTestExposure.enabled = true
                    f.j = AbTestLogger()
                    f.a()
                    f.b.a(null)
                }
            }

            // 读取实验值并写入 SP
            var expValue = f.a("deepMgr", Boolean::class.java, null, true, false, true, false)
            // DEEP_MGR is written on every pass. The keys below are written only when the fetched
            // value differs from the stored one.
            store.configCache.putBoolean(SettingKey.DEEP_MGR, expValue)

            expValue = f.a("filter", Boolean::class.java, null, true, false, true, false)
            // A changed filter value also sets EXPERIMENT_FILTER_VALUE_CHANGE. This code only ever
            // sets that flag to true.
            if (store.experimentFilterOptimize != expValue) {
                store.configCache.putBoolean(SettingKey.EXPERIMENT_FILTER_OPTIMIZE, expValue)
                // 同时标记实验值发生了变化
                store.configCache.putBoolean(SettingKey.EXPERIMENT_FILTER_VALUE_CHANGE, true)
            }

            // 1. 检查有没有"真工具"入口
            expValue = f.a("hasEntry", Boolean::class.java, false, true, false, true, false)
            if (store.hasBrineToEntry != expValue) {
                store.configCache.putBoolean(SettingKey.HAS_CLEAN_TOOLS_ENTRY, expValue)
            }

            // 2. 检查 "真工具" 有没有小弹窗
            expValue = f.a("pop_window_clean_tools", Boolean::class.java, false, true, false, true, false)
            if (store.configCache.getBoolean(SettingKey.SHOW_CLEAN_TOOLS_POP) != expValue) {
                store.configCache.putBoolean(SettingKey.SHOW_CLEAN_TOOLS_POP, expValue)
            }

            // 3.检查 "真工具" 是否收费
            expValue = f.a("is_clean_tools_free", Boolean::class.java, true, true, false, true, false)
            if (store.isBrineToFree != expValue) {
                store.configCache.putBoolean(SettingKey.IS_CLEAN_TOOLS_FREE, expValue)
            }

            // 4 获取真工具里的大文件清理最小文件大小限制
            val bigAssetMinSize = f.a("minSize_big_asset_clean", String::class.java, "104857600", true, false, true, false)
            // toLong throws NumberFormatException for a non-numeric value. The catch below then
            // takes over, so items 5 to 7 keep their stored values.
            val expValueL = bigAssetMinSize.toLong()

            val appBigFileViewMinSizeValue = store.configCache.getLong(SettingKey.MIN_SIZE_BIG_ASSET_CLEAN)
            // A missing stored value (null) also triggers the write, so the first pass always
            // stores the size.
            if (appBigFileViewMinSizeValue == null || appBigFileViewMinSizeValue != expValueL) {
                store.configCache.putLong(SettingKey.MIN_SIZE_BIG_ASSET_CLEAN, expValueL)
            }

            // 5.检查 "真工具" 里有没有快速整理功能入口
            expValue = f.a("fast_arrange", Boolean::class.java, null, true, false, true, false)
            if (store.configCache.getBoolean(SettingKey.HAS_FAST_ARRANGE_ENTRY) != expValue) {
                store.configCache.putBoolean(SettingKey.HAS_FAST_ARRANGE_ENTRY, expValue)
            }

            // 6. 检查 快速整理 的功能是否收费
            expValue = f.a("is_fast_arrange_free", Boolean::class.java, true, true, false, true, false)
            if (store.isDorneRenFree != expValue) {
                store.configCache.putBoolean(SettingKey.IS_FAST_ARRANGE_FREE, expValue)
            }

            // 7 检查快速整理有没有小弹窗
            expValue = f.a("fast_arrange_pop", Boolean::class.java, false, true, false, true, false)
            if (store.configCache.getBoolean(SettingKey.SHOW_FAST_ARRANGE_POP) != expValue) {
                store.configCache.putBoolean(SettingKey.SHOW_FAST_ARRANGE_POP, expValue)
            }
        } catch (t: Exception) {
            // The catch covers every step in the try, so one failure leaves all later keys
            // unwritten. It builds a ClientException with code 12200 for the exact not-initialised
            // message and 12201 for anything else. The 12201 case carries the message plus a
            // formatted stack trace, and a null message shows as the text "null".
            if (t is RuntimeException && "ExperimentManager has not been init" == t.message) {
                ClientException(12200, "ExperimentManager has not been init")
            } else {
                ClientException(12201, t.message + "\n" +
                        DebugLogger.formatStackTrace(t.stackTrace, 20, true))
            }
        }

        model.setState("setUiReady")

        // The main-page stage wait comes before all UI work, which then runs on the main
        // dispatcher.
        InitScheduler.instance.waitFor("after_login_before_main_page")

        withContext(Dispatchers.Main) {
            activity.spaceContext2 = ServiceLocator.instance().spaceContext()
            activity.presenter?.setup()

            DebugLogger.log("onCreate.end")

            // initReady is set before the one-time timing block. sInitialized lives on the
            // MainActivity class, so the block runs once across activity instances until that flag
            // is reset.
            activity.initReady = true
            if (!MainActivity.sInitialized) {
                val now = System.currentTimeMillis()
                val offset: Long = Monitor.getClockOffset()
                // The duration is the current wall-clock time minus Monitor's clock offset. For
                // example, a time of 10000 and an offset of 7500 give 2500 ms.
                val duration = now - offset

                Logger2.verbose(activity.tag, "onResume Main, cost $duration ms since app boot")

                val installStatus = SettingsStore.getInstance().configCache.getInt(SettingKey.INSTALL_STATUS)
                // An install status of 0 or 1 counts as a first install and passes 1 below; a
                // status of 2 or more passes 2.
                val isFirstInstall = installStatus <= 1
                Logger2.debug(activity.tag, "end trace, isFirstInstall $isFirstInstall")

                g.a.f.m0.b.a(if (isFirstInstall) 1 else 2, MainActivity::class.java.name, 5000, duration)

                MainActivity.sInitialized = true
            }

            val presenter = activity.presenter
            // The tab-selection stream is only wired up for the tab presenter. The subscription is
            // added to the activity's compositeDisposable.
            if (presenter is MainTabPresenter) {
                // distinctUntilChanged drops repeated selections of the same tab, so reselecting a
                // tab reports nothing. Each new tab is reported on the main thread and then passed
                // to ignoreTabEvent, and errors go to logInitError.
                val disposable = presenter.tabSelectedSubject
                        .distinctUntilChanged()
                        .subscribeOn(ExecutorHolder.getExecutor())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { MainActivity.reportTabEnter(it) }
                        .subscribe({ MainActivity.ignoreTabEvent(it) }, { MainActivity.logInitError(activity, it) })
                activity.compositeDisposable.add(disposable)
            }

            // The upgrade check runs after presenter setup and is the last step on the main
            // dispatcher.
            UpgradeManager.checkUpgrade(activity, false)
        }

        model.setState("checkPermission")

        // This call may suspend until doNext. "done" is set only after it returns, so a pending
        // permission dialog leaves the state at "checkPermission".
        model.checkPermission(activity)

        model.setState("done")

        // 统计 app 启动次数，包括本次冷启动
        SettingsStore.getInstance().let {

            // The config cache and the session cache each go up by one on every completed run of
            // this flow.
            it.configCache.putLong(SettingKey.APP_LAUNCH_TIMES, it.configCache.getLong(SettingKey.APP_LAUNCH_TIMES) + 1)

            it.sessionCache.putLong(SettingKey.APP_LAUNCH_TIMES, it.sessionCache.getLong(SettingKey.APP_LAUNCH_TIMES) + 1)

            // 好评弹窗，如果已经有了则跳过。如果没有，且达到了2次就插入标志位。
            if (!it.ratingBeforeExit) {
                // The count is read after the increment, so the second launch is the first to set
                // the flag: launch one reads 1 and skips, and launch two reads 2 and sets
                // RATING_BEFORE_EXIT. If ratingBeforeExit is already true, this block is skipped.
                val launchTimes = it.configCache.getLong(SettingKey.APP_LAUNCH_TIMES)
                if (launchTimes!! >= 2) {
                    it.configCache.putBoolean(SettingKey.RATING_BEFORE_EXIT, true)
                }
            }

        }
    }
}
