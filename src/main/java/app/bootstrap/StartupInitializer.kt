/*
 * Builds the app's startup sequence. runStartupStages registers thirteen named stages on
 * InitScheduler, each followed by tasks that call this object's methods, and most of the other
 * methods are those task bodies. Later stages depend on earlier ones: the asset store is started
 * in main_page and awaited in asset_store, and after_device_id is released by resetDeviceIdIfEmpty
 * either at once or later through IdSyncCallbacks. State is shared through global singletons such
 * as SettingsStore, ServiceLocator, InitScheduler and AppInfoHook.channel, which setupChannel
 * writes and setupTempMonitorDelegate and initAppLog read. interceptResponse runs on network
 * responses once setupNetwork installs it, copying server time and reacting to auth error codes.
 */
package app.bootstrap

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import cn.lorriren.lite.App
import cn.lorriren.network.entity.NGetSettingsRequest
import cn.lorriren.network.entity.NGetSettingsResponse
import cn.lorriren.network.entity.NResponse
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.user.domain.entity.Profile
import cn.lorriren.utils.property.libra.LibraConfig
import com.bytedance.common.utility.Logger
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTNetInit
import com.ss.android.ttve.monitor.TEMonitor
import com.ss.android.vesdk.VESDK
import app.account.AccountInterceptor
import account.passport.impl.AccountServiceImpl
import account.entity.UserProfileManager
import app.activity.ActivityMonitor
import app.activity.FragmentNameStore
import app.activity.FragmentTracker
import app.autoshare.AutoShareMgr
import app.deeplink.DeepLinkConfig
import app.deeplink.HandlerRegistry
import app.space.di.ServiceLocator
import app.album.child.Ep5AlbumFragment
import app.midatra.MidaTraFragment
import others.clean.ui.OthersCleanFragment as ScreenshotCleanFragment
import app.clean.similar.SimilarCleanFragment
import brineto.entry.BrineToEntryFragment
import app.dorneren.DorneRenFragment
import app.dorneren.delete.DorneRenDeleteConfirmFragment
import app.mine.ui.MyFragment
import app.ep5.photo.Ep5PhotoFragment
import app.ep5.search.subscribe.SpaceAlbumFragment
import app.share.space.SpaceListFragment as ShareSpaceListFragment
import app.frontier.client.FrontierManager
import app.behavior.BehaviorRecorder
import app.category.view.CategoryListFragment
import app.location.list.LocationListFragment
import app.people.ui.PeoplesFragment
import app.preview.detail.PreviewFragment
import app.space.ui2.SpaceNavigatorProxy as RouterHolder
import app.migration.LiteMigrator
import app.mission.ui.MissionCenterFragment
import app.netbridge.NetworkDependImpl
import api.client.HostConfig
import api.client.NetworkClient
import app.network.NetworkDependHolder
import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.network.okhttp.EPOkHttpClient
import app.network.okhttp.OkHttpSetup
import app.page.Monitor2Names
import app.misc.Navigator
import app.hook3.AppInfoHook
import app.hook.LogForwarder
import app.platform.applog.AppLogActions
import app.platform.applog.AppLogInit
import app.platform.applog.EventSenderConfig
import app.session.IdSyncCallbacks
import app.platform.monitor.MonitorReporter
import app.platform.ttnet.TTNetAppMonitor
import app.platform.ttnet.TTNetConfig
import app.monitor3.TTNetDependImpl
import app.video.LorriRenDependencyImpl
import app.signal.account.AccountSignal
import app.signal.permission.PermissionSignal
import app.privacy.api.UpcHolder
import app.space.SpaceContext
import app.album.list.AlbumListFragment
import app.moment.ui3.SpaceFragmentFactory as CameraDelegateImpl
import app.folder.list.FolderListFragment
import app.moment.ui2.MomentDetailFragment
import app.moment.ui2.MomentListFragment
import app.moment.holder.TagPhotosFragment as AlbumPhotosFragment
import app.base.home.main.moment.AssetsPhotosFragment as LocalPhotosFragment
import app.moment.holder.TypePhotoFragment
import app.moment.holder.NoBackupPhotosFragment
import app.privacy.PrivacyPhotoFragment
import app.search.ui.SearchFragment
import app.space.ui.ShareFeedsFragment
import app.share.detail.ShareMemberFragment as SpacePhotosFragment
import app.transmission.backup.TransmissionTabsFragment
import app.vip.VipFragment
import app.util3.FileUtils2
import app.util3.JsonUtils
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.info.AppInfoHolder
import app.coroutine.CoroutineHelper
import app.error.ApiException
import app.util.executor.ExecutorHolder
import app.util.monitor.Events
import app.monitor2.DebugLogger
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.analytics.EpConfiguration
import app.analytics.EpConfigureManager
import multidex.appContext
import app.util2.CommonUtils

import tc.lorriren.R

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Application 启动初始化器
 *
 * 按阶段向 InitScheduler 注册各项初始化任务。
 */
object StartupInitializer {

    /**
     * 页面名称映射表
     *
     * 为页面建立名称映射，例如：Ep5PhotoFragment -> "首页tab"
     */
    @JvmStatic
    fun initPageNameMap() {
        // Replaces the tracker's name store with a new one on every call. Keys pair a fragment
        // class with an int, so one class can carry several names: TypePhotoFragment with 10016
        // maps to 视频聚合页 and with 10012 to 截图聚合页. The same int can recur across classes: 10007
        // names both FolderListFragment (本地文件夹列表页) and TypePhotoFragment (本地文件夹相册页). No class and
        // int pair is registered twice here.
        FragmentTracker.nameStore = Monitor2Names().apply {
            // Tab 页面
            putFragmentName(FragmentNameStore.FragmentExtra(Ep5PhotoFragment::class.java, 0), "首页tab")
            putFragmentName(FragmentNameStore.FragmentExtra(SpaceAlbumFragment::class.java, 0), "查找tab")
            putFragmentName(FragmentNameStore.FragmentExtra(Ep5AlbumFragment::class.java, 0), "相册tab")
            putFragmentName(FragmentNameStore.FragmentExtra(ShareSpaceListFragment::class.java, 0), "共享群tab")
            putFragmentName(FragmentNameStore.FragmentExtra(MyFragment::class.java, 0), "我的tab")

            // 故事相关
            putFragmentName(FragmentNameStore.FragmentExtra(MomentListFragment::class.java, 10009), "故事列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(MomentDetailFragment::class.java, 0), "故事相册页")

            // 人物相关
            putFragmentName(FragmentNameStore.FragmentExtra(PeoplesFragment::class.java, 0), "人物列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10010), "人物相册页")

            // 事物相关
            putFragmentName(FragmentNameStore.FragmentExtra(CategoryListFragment::class.java, 0), "事物列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10001), "事物相册页")

            // 地点相关
            putFragmentName(FragmentNameStore.FragmentExtra(LocationListFragment::class.java, 0), "地点列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10008), "地点相册页")

            // 搜索
            putFragmentName(FragmentNameStore.FragmentExtra(SearchFragment::class.java, 0), "搜索页")

            // 类型相册
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10016), "视频聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10012), "截图聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10004), "动图聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(NoBackupPhotosFragment::class.java, 0), "未备份照片聚合页")

            // 本地相册
            putFragmentName(FragmentNameStore.FragmentExtra(LocalPhotosFragment::class.java, 10006), "本地全部照片聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(FolderListFragment::class.java, 10007), "本地文件夹列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10007), "本地文件夹相册页")

            // 云端相册
            putFragmentName(FragmentNameStore.FragmentExtra(FolderListFragment::class.java, 10002), "云端文件夹列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10002), "云端文件夹相册页")

            // 隐私保险箱
            putFragmentName(FragmentNameStore.FragmentExtra(PrivacyPhotoFragment::class.java, 0), "加密照片库")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumListFragment::class.java, 10013), "加密相册列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10013), "加密相册页")

            // 特殊相册
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10003), "收藏相册页")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10005), "隐藏相册页")
            putFragmentName(FragmentNameStore.FragmentExtra(TypePhotoFragment::class.java, 10011), "回收站")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10000), "个人相册页")

            // 共享群
            putFragmentName(FragmentNameStore.FragmentExtra(ShareFeedsFragment::class.java, 0), "共享群动态页")
            putFragmentName(FragmentNameStore.FragmentExtra(SpacePhotosFragment::class.java, 0), "共享群照片库")
            putFragmentName(FragmentNameStore.FragmentExtra(AlbumListFragment::class.java, 10014), "共享群相册列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(MomentListFragment::class.java, 10015), "共享群故事列表页")

            // 其他
            putFragmentName(FragmentNameStore.FragmentExtra(MissionCenterFragment::class.java, 0), "任务中心")
            putFragmentName(FragmentNameStore.FragmentExtra(TransmissionTabsFragment::class.java, 0), "传输列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(VipFragment::class.java, 0), "会员中心")

            // 大图预览
            putFragmentName(FragmentNameStore.FragmentExtra(PreviewFragment::class.java, 0), "大图页")

            // 清理页面
            putFragmentName(FragmentNameStore.FragmentExtra(ScreenshotCleanFragment::class.java, 10017), "截图清理聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(MidaTraFragment::class.java, 0), "大文件清理聚合页")
            putFragmentName(FragmentNameStore.FragmentExtra(BrineToEntryFragment::class.java, 0), "清理工具列表页")
            putFragmentName(FragmentNameStore.FragmentExtra(SimilarCleanFragment::class.java, 0), "相似照片清理聚合页")

            // 极速整理
            putFragmentName(FragmentNameStore.FragmentExtra(DorneRenFragment::class.java, 0), "极速整理页")
            putFragmentName(FragmentNameStore.FragmentExtra(DorneRenDeleteConfirmFragment::class.java, 0), "极速整理待删除页")

            // 页面组关联
            fragmentGroups.add(mutableListOf(
                FragmentNameStore.FragmentExtra(AlbumListFragment::class.java, 10013),
                FragmentNameStore.FragmentExtra(AlbumPhotosFragment::class.java, 10013)
            ))
            // The two groups reuse exactly the keys registered above: the first holds the
            // encrypted album list and album page (both 10013), the second the four 共享群 pages.
            // Changing a number in a putFragmentName call means changing the matching group entry
            // too.
            fragmentGroups.add(mutableListOf(
                FragmentNameStore.FragmentExtra(ShareFeedsFragment::class.java, 0),
                FragmentNameStore.FragmentExtra(SpacePhotosFragment::class.java, 0),
                FragmentNameStore.FragmentExtra(AlbumListFragment::class.java, 10014),
                FragmentNameStore.FragmentExtra(MomentListFragment::class.java, 10015)
            ))
        }
    }

    /**
     * 启动人物管理器
     */
    @JvmStatic
    fun startPeopleMgr() {
        // Registered as the first task of the cv stage, ahead of enableCv and waitCvDone.
        ServiceLocator.getInstance().peopleManager().start()
    }

    /**
     * 启用 CV 模块
     */
    @JvmStatic
    fun enableCv() {
        ServiceLocator.getInstance().getPeople().setEnabled(true)
    }

    /**
     * 等待 CV 初始化完成
     */
    @JvmStatic
    fun waitCvDone() {
        // In the cv stage this follows startPeopleMgr and enableCv, and the backup, transfer,
        // download and service tasks are registered after it.
        ServiceLocator.getInstance().peopleManager().waitFullLoaded()
    }

    /**
     * 启动备份管理器
     */
    @JvmStatic
    fun startBackupMgr() {
        ServiceLocator.getInstance().backupFacade().backupMgr.startBackup()
    }

    /**
     * 启动全局状态管理器
     */
    @JvmStatic
    fun startGlobalStateMgr() {
        ServiceLocator.getInstance().transferManager().init()
    }

    /**
     * 启动下载管理器
     */
    @JvmStatic
    fun startDownloadMgr() {
        ServiceLocator.getInstance().downloadPresenter().observeDownloadStatus()
    }

    /**
     * 启动传输服务
     */
    @JvmStatic
    fun startTransmittingService() {
        Logger2.info("Init", "StartService")
        // The intent is built and started with the application context, so the service start is
        // not tied to any activity.
        appContext.startService(
            Intent(appContext, TransmittingService::class.java)
        )
    }

    /**
     * 启动故事（Moment）功能
     * 按配置集名称加载故事配置
     */
    @JvmStatic
    fun startMoment() {
        val momentManager = ServiceLocator.getInstance().momentManager
        // The config set name comes from stored settings, so auto refresh uses whatever name was
        // saved before the moment stage runs.
        val configName = SettingsStore.getInstance().config.configSetName
        momentManager.repository.startAutoRefresh(configName)
    }

    /**
     * 启动搜索索引：建好图库的索引，并随图库、人物、相册和故事的变化补上
     */
    @JvmStatic
    fun startSearchIndex() {
        ServiceLocator.getInstance().refreshCollections().reindex()
    }

    /**
     * 启动自动分享功能
     */
    @JvmStatic
    fun startAutoShare() {
        // The task only reads AutoShareMgr.initJob and keeps nothing from it.
        AutoShareMgr.initJob
    }

    /**
     * 触发相似照片检测
     * 只执行一次
     */
    @JvmStatic
    fun triggerSimilarOnce() {
        // The work is handed to CoroutineHelper.launchIo inside a lambda rather than run on the
        // calling thread.
        CoroutineHelper.launchIo { TriggerSimilarCoroutine().run() }
    }

    /**
     * 设置严格模式（当前为空实现）
     */
    @JvmStatic
    fun setupStrictMode() {
    }

    /**
     * 设置空间上下文工厂
     */
    @JvmStatic
    fun setupSpaceContextFactory() {
        // Assigns a new factory on each call, replacing any factory set before.
        SpaceContext.factory = SpaceContextFactoryImpl()
    }

    /**
     * 调用图片加载库（收到 "reach_top_java" 时执行）
     */
    @JvmStatic
    fun initImageLoader() {
        com.bumptech.glide.Glide.get(appContext).clearMemory()
    }

    /**
     * 执行 PhotoLite 数据迁移
     */
    @JvmStatic
    fun runLiteMigration(app: Application) {
        LiteMigrator(app).apply {
            // The stored MIGRATED_FROM_LITE value is placed on the migrator before migrate() is
            // called, so migrate sees the current state.
            migrationState = SettingsStore.getInstance().globalPrefs.getInt(SettingKey.MIGRATED_FROM_LITE)
            migrate()
        }
    }

    /**
     * 更新首次安装状态
     * 安装状态递增，最大为 2
     */
    @JvmStatic
    fun updateInstallStatus() {
        val store = SettingsStore.getInstance()
        val status = store.prefs.getInt(SettingKey.INSTALL_STATUS)
        // Counts up to 2 and stays there: 0 becomes 1, 1 becomes 2, 2 stays 2. Any out-of-range
        // stored value, such as -1 or 5, is also written back as 2.
        val newStatus = if (status < 2 && status >= 0) status + 1 else 2
        store.prefs.putInt(SettingKey.INSTALL_STATUS, newStatus)
    }

    /**
     * 设置临时监控委托
     */
    @JvmStatic
    fun setupTempMonitorDelegate() {
        SettingsStore.getInstance().apply {
            // Reads the channel that setupChannel writes; both tasks are in before_authority with
            // setupChannel registered first. Only "dev" and "monkey" count as non-release, so the
            // default "gray" counts as release.
            val isReleaseChannel = AppInfoHook.channel != "dev" && AppInfoHook.channel != "monkey"
            setReleaseChannel(isReleaseChannel)
        }

        // A new EventReporter is registered on every call, with no duplicate check, unlike the
        // listener below.
        Monitor.impl.register(EventReporter())
        val observer = MissionBehaviorListener()
        // The listener is added only if no equal one is already in the list; equality is decided
        // by MissionBehaviorListener, since a fresh instance is compared each time.
        if (!BehaviorRecorder.listeners.contains(observer)) {
            BehaviorRecorder.listeners.add(observer)
        }
    }

    /**
     * 注册深度链接处理器
     */
    @JvmStatic
    fun registerDeepLinks() {
        // Each path is a separate key: "/space", "/space/activity" and "/space/msgs" get three
        // different handlers, and the same holds for the "/home" variants.
        HandlerRegistry.register("/web", DeepLinkConfig.webHandler)
        HandlerRegistry.register("/space", DeepLinkConfig.spaceHandler)
        HandlerRegistry.register("/space/activity", DeepLinkConfig.spaceActivityHandler)
        HandlerRegistry.register("/space/msgs", DeepLinkConfig.spaceMsgListHandler)
        HandlerRegistry.register("/vip", DeepLinkConfig.vipHandler)
        HandlerRegistry.register("/backup_settings", DeepLinkConfig.backupSettingsHandler)
        HandlerRegistry.register("/account_manage", DeepLinkConfig.accountManageHandler)
        HandlerRegistry.register("/identity_verify", DeepLinkConfig.verifyHandler)
        HandlerRegistry.register("/home", DeepLinkConfig.homeHandler)
        HandlerRegistry.register("/home_intelligent_creation", DeepLinkConfig.homeIntelligentCreationHandler)
        HandlerRegistry.register("/home_share_spaces", DeepLinkConfig.homeShareSpacesHandler)
        HandlerRegistry.register("/checkin", DeepLinkConfig.checkinHandler)
        HandlerRegistry.register("/transmitting", DeepLinkConfig.transmittingHandler)
        HandlerRegistry.register("/home_personal", DeepLinkConfig.personalHandler)
        HandlerRegistry.register("/home_album", DeepLinkConfig.albumHandler)
        HandlerRegistry.register("/exit", DeepLinkConfig.exitAppHandler)
    }

    /**
     * 设备 ID 已存在时放行 after_device_id 阶段
     */
    @JvmStatic
    fun resetDeviceIdIfEmpty() {
        // With no device ID yet, the stage is released once the usage log hands the IDs to
        // IdSyncCallbacks. This task must stay in a stage before the one it releases.
        synchronized(IdSyncCallbacks) {
            // Holding the IdSyncCallbacks lock keeps the read of the device ID and the add to
            // pendingCallbacks as one step with respect to other code locking the same object.
            val deviceId: CharSequence? = SettingsStore.getInstance().getDeviceId()
            if (!deviceId.isNullOrEmpty()) {
                InitScheduler.emitStage("after_device_id")
            } else {
                IdSyncCallbacks.pendingCallbacks.add(AfterDeviceIdLogger)
            }
        }
    }

    /**
     * 设置渠道信息
     * 从 APK 签名块或 ZIP 注释中读取渠道信息
     */
    @JvmStatic
    fun setupChannel(app: Application) {
        // 默认渠道
        AppInfoHook.channel = "gray"

        // 渠道信息只读取一次
        if (!g.a.e0.b.b) {
            // tag ends as "" when no channel data is found, never null, before it is cached below.
            var tag: String?

            // 尝试从 APK 文件获取路径
            val apkPath = try {
                // Any failure while reading applicationInfo or sourceDir becomes null, and a null
                // or empty path goes straight to the empty tag.
                app.applicationInfo?.sourceDir
            } catch (e: Throwable) {
                null
            }

            if (!apkPath.isNullOrEmpty()) {
                val apkFile = File(apkPath)

                // 1. 尝试从 APK 签名块读取
                var signingBlockValues: Map<Int, ByteBuffer>?
                try {
                    var randomAccessFile: RandomAccessFile? = null
                    var fileChannel: FileChannel? = null
                    // The channel and file are closed in finally whether reading worked or not; an
                    // IOException while opening or reading gives null block values, and errors
                    // from close are ignored.
                    signingBlockValues = try {
                        randomAccessFile = RandomAccessFile(apkFile, "r")
                        fileChannel = randomAccessFile.channel
                        g.a.p.k0.m_2.a(g.a.p.k0.m_2.a(fileChannel).a as ByteBuffer)
                    } catch (e: IOException) {
                        null
                    } finally {
                        try {
                            fileChannel?.close()
                        } catch (e: IOException) {
                        }
                        try {
                            randomAccessFile?.close()
                        } catch (e: IOException) {
                        }
                    }
                } catch (e: g.a.e0.c) {
                    // An exception of type g.a.e0.c from the block parse also leaves the block
                    // values null, so the ZIP comment path below is tried next.
                    signingBlockValues = null
                }

                // 0x71777777 是渠道信息的块 ID
                val byteBuffer = signingBlockValues?.get(0x71777777)
                val bytes = if (byteBuffer != null) {
                    // Copies only the bytes between position and limit, shifted by arrayOffset.
                    // With arrayOffset 8, position 4 and limit 20 the copy covers array indexes 12
                    // up to 28, that is 16 bytes.
                    byteBuffer.array().copyOfRange(
                        byteBuffer.arrayOffset() + byteBuffer.position(),
                        byteBuffer.arrayOffset() + byteBuffer.limit()
                    )
                } else {
                    null
                }
                tag = if (bytes != null) {
                    try {
                        // Bytes are decoded as UTF-8; if the block is absent the tag stays null
                        // and the fallback runs.
                        String(bytes, Charset.forName("UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }

                // 2. 如果签名块没有，尝试从 ZIP 注释读取
                if (TextUtils.isEmpty(tag)) {
                    // Runs when the signing block gave no tag or an empty one. Read from the end
                    // of the file, the layout is: the data, then a length field starting two bytes
                    // before the magic, then the magic as the last bytes of the file.
                    var raf: RandomAccessFile? = null
                    try {
                        raf = RandomAccessFile(apkFile, "r")
                        val fileSize = raf.length()
                        val magicBuffer = ByteArray(g.a.e0.d.a.a.size)

                        // 读取 ZIP 文件末尾的魔数
                        val magicOffset = fileSize - g.a.e0.d.a.a.size
                        // Example: file size 10000 and magic size 8 give magicOffset 9992 and
                        // lengthOffset 9990; a length of 50 then puts the data at offsets 9940 up
                        // to 9989.
                        raf.seek(magicOffset)
                        raf.readFully(magicBuffer)
                        // A mismatch throws, and the generic Exception catch below turns that into
                        // a null tag.
                        if (!g.a.e0.d.a.a(magicBuffer)) {
                            throw Exception("zip v1 magic not found")
                        }

                        // 读取实际数据长度
                        val lengthOffset = magicOffset - 2L
                        raf.seek(lengthOffset)
                        val dataLength = g.a.e0.d.a.a(raf)
                        // Zero or negative length is treated like missing data and also ends with
                        // a null tag.
                        if (dataLength <= 0) {
                            throw Exception("zip channel info not found")
                        }

                        // 读取实际数据
                        raf.seek(lengthOffset - dataLength)
                        val dataBuffer = ByteArray(dataLength.toInt())
                        raf.readFully(dataBuffer)
                        tag = String(dataBuffer, Charset.forName("UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        tag = null
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        tag = null
                    } catch (e: IOException) {
                        e.printStackTrace()
                        tag = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        tag = null
                    } finally {
                        if (raf != null) {
                            try {
                                raf.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Null is turned into "" so the cached value and the JSON step below always see a
                // string.
                if (tag == null) {
                    tag = ""
                }
            } else {
                tag = ""
            }

            // Value and flag are stored together, so later calls reuse this tag and skip the file
            // reads, even when the tag is empty.
            g.a.e0.b.a = tag
            g.a.e0.b.b = true
        }

        // 读取渠道信息
        var channelMap: HashMap<String, String>? = null
        // Reads the cached value on every call, including calls that skipped the file reads above.
        val tagInfo = g.a.e0.b.a

        if (!TextUtils.isEmpty(tagInfo)) {
            try {
                // A tag that is not valid JSON is caught and logged, leaving channelMap null so
                // the channel stays "gray".
                val jsonObject = JSONObject(tagInfo)
                val iterator = jsonObject.keys()
                val parsedMap = HashMap<String, String>()
                while (iterator.hasNext()) {
                    val key = iterator.next().toString()
                    parsedMap[key] = jsonObject.getString(key)
                }
                channelMap = parsedMap
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 获取友盟渠道
        var umengChannel: String? = ""
        // Example: a tag of {"meta_umeng_channel":"store_a"} yields "store_a". A missing key or an
        // empty value keeps the "gray" set at the top of this method.
        if (channelMap != null && channelMap.size > 0) {
            umengChannel = channelMap["meta_umeng_channel"]
        }
        if (!umengChannel.isNullOrEmpty()) {
            AppInfoHook.channel = umengChannel
        }
    }

    /**
     * 启动 UPC
     */
    @JvmStatic
    fun startUpc() {
        // The profile id is passed as its string form, together with the stored device ID.
        UpcHolder.upc.start(
            SettingsStore.getInstance().getDeviceId(),
            UserProfileManager.getProfile().id.toString()
        )
    }

    /**
     * 初始化账号信号
     */
    @JvmStatic
    fun initAccountSignal() {
        // Blocks the calling thread until AccountSignal emits true; false values are dropped by
        // the filter. If the stream completes without a true value, RxJava's blockingFirst throws
        // NoSuchElementException.
        AccountSignal.observe()
            .filter(io.reactivex.functions.Predicate<Boolean> { asBoolean(it) })
            .blockingFirst()
    }

    /**
     * 设置 Activity 生命周期监控
     */
    @JvmStatic
    fun setupActivityMonitor(app: Application) {
        // Registers a new ActivityMonitor each time, so a second call would add a second set of
        // lifecycle callbacks.
        app.registerActivityLifecycleCallbacks(ActivityMonitor())
    }

    /**
     * 初始化视频编辑引擎 (VE SDK)
     */
    @JvmStatic
    fun initVideoEngine(app: Application) {
        VESDK.init(app, "/ve/workspace")
        VESDK.setLogLevel(7.toByte())
        // Engine log output is routed through CommonUtils::logVe after init has run.
        VESDK.registerLogger(CommonUtils::logVe)
        TEMonitor.setSDKMonitorEnable(false)
        VESDK.setEffectResourceFinder(g.x.b.u.b.e.b().a())
        VESDK.setEnableStickerAmazing(true)
    }

    /**
     * 初始化资产过滤器
     */
    @JvmStatic
    fun initAssetFilters() {
        ServiceLocator.getInstance().userState.getAssetFilters()
    }

    /**
     * 隐藏已添加到相簿的资产
     */
    @JvmStatic
    fun hideAssetsWhichAddedToAlbum() {
        ServiceLocator.getInstance().userState.isHideAssetsWhichAddedToAlbum
    }

    /**
     * 初始化路由
     * 未设置路由委托时设为 Navigator
     */
    @JvmStatic
    fun initRouter(app: Application) {
        val router = g.a.f0.d.a.a
        val context = app.applicationContext
        router.e = context
        router.a_4.a(context, null, g.a.f0.c(router))
        val routeConfig = router.c
        val interceptor = router.d
        if (interceptor != null) {
            if (routeConfig.a == null) {
                routeConfig.a = LinkedList()
            }
            routeConfig.a.add(interceptor)
        }
        g.a.f0.m.a.a = true
        // The delegate is filled only when none is set, so a delegate installed earlier is kept.
        if (RouterHolder.delegate == null) {
            RouterHolder.delegate = Navigator
        }
    }

    /**
     * 重新初始化应用
     */
    @JvmStatic
    fun reInitApp(app: Application) {
        // Constructing AppReInitializer is the whole task; the instance is not kept.
        AppReInitializer(app)
    }

    /**
     * 设置网络库
     * TTNet、鉴权拦截器与服务端地址
     */
    @JvmStatic
    fun setupNetwork(app: Application) {
        // One config object is created here, and its context feeds both the fallback dependency
        // below and tryInitTTNet.
        val networkConfig = TTNetConfig.create(app)

        // 初始化网络配置
        try {
            // If reading the current dependency throws, the monitor hooks and a TTNetDependImpl
            // are installed before tryInitTTNet runs; otherwise the existing dependency is left in
            // place.
            TTNetInit.getTTNetDepend()
        } catch (e: Throwable) {
            val appMonitor = TTNetAppMonitor
            c0.c.d.a().a = appMonitor
            c0.c.c.a().a(appMonitor)
            TTNetInit.setTTNetDepend(TTNetDependImpl(networkConfig.context))
        }

        Logger.setLogLevel(5)

        TTNetInit.tryInitTTNet(
            networkConfig.context,
            networkConfig.application,
            LogForwarder(),
            TTNetConfig.EventForwarder(),
            null,
            false
        )

        // 初始化认证拦截器
        g.a.n0.m.d.a(Interceptor { chain -> interceptResponse(app, chain) })

        val dependency = LorriRenDependencyImpl.getInstance()
        val networkDepend = NetworkDependImpl(dependency)
        // The field is assigned only when it differs from the new instance.
        if (networkDepend != g.a.n.i.g_2.a_4) {
            g.a.n.i.g_2.a_4 = networkDepend
        }

        HostConfig.apiHost = "https://api.gallery.example"
        HostConfig.resourceHost = "https://media.gallery.example"
        HostConfig.boeApiHost = "https://staging.gallery.example"
        HostConfig.boeResourceHost = "https://staging.gallery.example"
        HostConfig.backupHost = "https://api.gallery.example"
        HostConfig.boeBackupHost = "https://staging.gallery.example"

        HostConfig.configureHosts()
    }

    /**
     * 处理鉴权失败
     */
    @JvmStatic
    fun handleAuthInvalid(app: Application): Int {
        // Returns 0 so the Callable in interceptResponse has a non-null value to emit.
        CommonUtils.showToast(app, app.resources.getString(R.string.auth_invalid_token))
        return 0
    }

    /**
     * 初始化推送 SDK
     */
    @JvmStatic
    fun initPushSdk() {
        val extras = HashMap<String, String>()
        g.a.h.a.a(extras)
        (g.a.d0.c.a as g.a.d0.q_2).a(extras, false)
    }

    /**
     * 上报冷启动事件
     */
    @JvmStatic
    fun reportColdStart() {
        val metrics = g.a.p.k0.m_2.d("33")
        metrics.a.d(SettingsStore.getInstance().getDeviceId())
        metrics.a.b(SettingsStore.getInstance().getUuid())
        metrics.a.c(g.x.b.r.e.a())
        metrics.a.a("cold_start")
    }

    /**
     * 跟踪主页事件
     */
    @JvmStatic
    fun trackMainPageEvent() {
        val vipLevel = UserProfileManager.getProfile().vipLevel
        // When there is no top task, the safe call yields null and toString() on it gives the
        // string "null", so the event still gets a value.
        val backupState = ServiceLocator.getInstance().backupFacade().backupMgr.backupTaskMgr.topTaskSubject.value?.state.toString()
        // Flags and counts are passed as strings; hasAccount is "true" when at least one bound
        // account exists, otherwise "false".
        val hasAccount =
            (AccountServiceImpl.getBindAccounts().isNotEmpty()).toString()
        val deviceCount = SettingsStore.getInstance().getDeviceCount().toString()

        Monitor.logEvent(Events.enter, "enter", false, vipLevel, backupState, hasAccount, deviceCount)
    }

    /**
     * 初始化资产存储
     */
    @JvmStatic
    fun initAssetStore() {
        // Started here in main_page; waitAssetStoreLoaded runs in the later asset_store stage, so
        // the two stages must stay in this order.
        ServiceLocator.getInstance().assetStore().init()
    }

    /**
     * 等待资产存储加载
     */
    @JvmStatic
    fun waitAssetStoreLoaded() {
        // Pairs with initAssetStore from the main_page stage; initAssetFolder is registered right
        // after this wait.
        ServiceLocator.getInstance().assetStore().waitInitDone()
    }

    /**
     * 初始化资产文件夹
     */
    @JvmStatic
    fun initAssetFolder() {
        ServiceLocator.getInstance().folderRepository().init()
    }

    /**
     * 初始化同步
     */
    @JvmStatic
    fun initSync() {
        // Triggers the sync in the sync stage; waitSync, registered next, waits for it before
        // settings, frontier and profile tasks.
        ServiceLocator.getInstance().syncEngine().triggerSync("init sync")
    }

    /**
     * 等待同步完成
     */
    @JvmStatic
    fun waitSync() {
        ServiceLocator.getInstance().syncEngine().waitInitDone()
    }

    /**
     * 获取服务端设置
     */
    @JvmStatic
    fun fetchSettings() {
        val request = NGetSettingsRequest()
        val builder = OpenApiService.getInstance().client.newRequest()
        builder.method = ApiCall.HttpMethod.POST
        builder.path("/sf/\${sourceFrom}/v4/GetSettings")
        builder.body(request)
        val response = builder.build(NGetSettingsResponse::class.java)

        try {
            // An ApiException from checkResponse is logged and not rethrown, so a failed settings
            // request does not end the task with an error; other exception types are not caught
            // here.
            Logger2.info("Init", "getsettings:" + CommonUtils.checkResponse(response).message)
        } catch (e: ApiException) {
            e.printStackTrace()
            Logger2.errorMsg("Init", "getsettingds err:" + e.message)
        }
    }

    /**
     * 初始化 Frontier
     */
    @JvmStatic
    fun initFrontier() {
        // Account service init runs first, then three handlers keyed by topic strings are
        // registered, and setup is called last with the app instance and the default network
        // client.
        AccountServiceImpl.init()
        FrontierManager.register("updates", UpdatesSocketHandler())
        FrontierManager.register("space/updates", SpaceUpdatesSocketHandler())
        FrontierManager.register("profile", ProfileSocketHandler())
        FrontierManager.setup(App.instance, App.channelConfig.a(), NetworkClient.defaultClient)
    }

    /**
     * 同步用户资料
     */
    @JvmStatic
    fun syncProfile() {
        // Subscription runs on the shared executor; errors go to logSyncError, which reports them,
        // and each loaded profile goes to onProfileLoaded.
        ServiceLocator.getInstance().profile.observeProfile().subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(
                io.reactivex.functions.Consumer<Profile> { onProfileLoaded(it) },
                io.reactivex.functions.Consumer<Throwable> { logSyncError(it) }
            )
    }

    /**
     * 初始化核心模块
     */
    @JvmStatic
    fun initCore() {
        ServiceLocator.getInstance().assetQuery().load()
    }

    /**
     * 初始化应用日志
     */
    @JvmStatic
    fun initAppLog(app: Application) {
        // These five actions are appended on every call, before the inited check below.
        AppLogActions.actions.add(AppLogContextAction(app))
        AppLogActions.actions.add(AppLogConfigAction(app))
        AppLogActions.actions.add(AppLogSessionAction(app))
        AppLogActions.actions.add(AppLogUserAction)
        AppLogActions.actions.add(AppLogHeaderAction)

        // The inited flag is set before any init work, so only the first call configures the log
        // library; later calls log a notice and skip to the user ID step.
        if (AppLogInit.inited) {
            Logger2.info("AppLogInit", "applog is inited, please check unnecessary invoke")
        } else {
            AppLogInit.inited = true
            // Parsing and printing back normalizes the app ID, e.g. "0123" becomes "123"; a
            // non-numeric ID throws NumberFormatException here.
            val appId = Integer.parseInt(AppInfoHolder.appInfo.appId).toString()
            val initConfig = g.a.h.m_2(appId, AppInfoHook.channel)
            initConfig.f = AppInfoHolder.appInfo.appName
            initConfig.g_4 = g.a.h.b0.j.a
            initConfig.b = true
            initConfig.j = true
            (g.a.h.a.a as g.a.h.d).a(AppLogActions)
            (g.a.h.a.a as g.a.h.d).q = true
            // IdSyncCallbacks is passed in before the init call below; resetDeviceIdIfEmpty relies
            // on this callback path to release after_device_id when no device ID is stored yet.
            g.a.h.a.a(IdSyncCallbacks)
            g.a.h.a.a(app.applicationContext, initConfig)

            val appLog = g.a.h.a.a as g.a.h.d
            if (TextUtils.isEmpty(appLog.i)) {
                appLog.B.a("Not init before change event sender")
            } else {
                g.a.h.b0.f.a(appLog.i, true, appLog.j_2)
                if (!TextUtils.isEmpty("https://log.tracking.example")) {
                    g.a.h.b0.f.a(appLog.i, "https://log.tracking.example")
                }
            }
            g.a.h.b0.f.a(EventSenderConfig.appLogKey, "https://log.tracking.example")
        }

        // Runs on every call, also when init was skipped above, so the stored user ID is handed
        // over each time.
        val context = App.channelConfig.c()
        g.a.h.b0.f.a(EventSenderConfig.appLogKey, SettingsStore.getInstance().getUserId(), context)
    }

    /**
     * 初始化 TTAccount 账号
     */
    @JvmStatic
    fun initTTAccount(app: Application) {
        // The chain emits 0 on the shared executor, registers the push token with that value and
        // then flat-maps to getAccount; nothing runs until subscribe() on the next line.
        val observable = io.reactivex.Observable.just(0)
            .subscribeOn(ExecutorHolder.getExecutor())
            .doOnNext(io.reactivex.functions.Consumer<Int> {
                AccountServiceImpl.pushTokenRegister(
                    app,
                    it
                )
            })
            .flatMap(AccountServiceImpl::getAccount)
        observable.subscribe()

        val authService = ServiceLocator.getAppComponent().authService
        // The auth service delegates to AccountServiceImpl from here on.
        authService.delegate = AccountServiceImpl

        // 注册网络拦截器
        g.a.n0.m.d.a(TokenInterceptor())
        g.a.n0.m.d.a(AccountInterceptor())
        val okHttpInterceptor = NetworkInterceptor()
        // The OkHttp interceptor can only be added while the client is still unbuilt; once
        // EPOkHttpClient.client is set the add is skipped with an error log, so this task must run
        // before anything builds that client.
        if (EPOkHttpClient.client != null) {
            Logger2.errorMsg("EPOkHttpClient", "OKHttpClient already initialized, interceptor cannot be added")
        } else {
            EPOkHttpClient.interceptors.add(okHttpInterceptor)
        }

        // Called after the interceptor add above, so the interceptor is already in the list when
        // setup runs.
        OkHttpSetup.init(app)
    }

    /**
     * 设置照片组件工厂
     */
    @JvmStatic
    fun setupMediaDelegate() {
        CommonUtils.photoComponentsFactory = CameraDelegateImpl
    }

    /**
     * Returns its argument unchanged; as the filter predicate in initAccountSignal it lets only
     * true values through.
     */
    @JvmStatic
    fun asBoolean(value: Boolean): Boolean {
        return value
    }

    /**
     * Returns its argument unchanged; as the filter predicate in initPermissionSignal it lets only
     * true values through.
     */
    @JvmStatic
    fun isPermissionGranted(value: Boolean): Boolean {
        return value
    }

    /**
     * 初始化权限信号
     */
    @JvmStatic
    fun initPermissionSignal() {
        // Blocks the calling thread until PermissionSignal emits true; false values are dropped,
        // and a stream that completes without true makes blockingFirst throw
        // NoSuchElementException.
        PermissionSignal.observe()
            .filter(io.reactivex.functions.Predicate<Boolean> { isPermissionGranted(it) })
            .blockingFirst()
    }

    @JvmStatic
    fun initAssetEntryMgr() {
        ServiceLocator.getInstance().assetEntryStore().init()
    }

    @JvmStatic
    fun initTagStore() {
        ServiceLocator.getInstance().tagStore()
    }

    @JvmStatic
    fun initSpaceSignal() {
        ServiceLocator.getInstance().settings
    }

    @JvmStatic
    fun onHandlerMessage(handler: Handler, msg: String?) {
        // Only the exact message "reach_top_java" posts work to the handler; null, empty or other
        // messages post nothing.
        if (!TextUtils.isEmpty(msg) && msg == "reach_top_java") {
            handler.post(Runnable {
                initImageLoader()
            })
        }

        // The reporter is assigned on every call, whatever the message was.
        Monitor.reporter = MonitorReporter.getInstance()
    }

    /**
     * 拦截响应并处理认证失败
     */
    @JvmStatic
    @Throws(Exception::class)
    fun interceptResponse(app: Application, chain: Interceptor.Chain): SsResponse<*> {
        // The request proceeds first; everything below only inspects the result and never changes
        // it.
        val response: SsResponse<*> = chain.proceed(chain.request())
        val responseText = response.body()

        // Only String bodies are inspected; other body types pass straight through.
        if (responseText is String) {
            val nResponse = JsonUtils.fromJson(
                responseText,
                NResponse::class.java
            )

            // A null parse result skips both the time update and the auth check.
            if (nResponse != null) {
                // 同步服务器时间到本地
                val timestamp = nResponse.timestamp * 1000
                // The timestamp is taken as seconds and turned into milliseconds, e.g. 5 becomes
                // 5000; zero or negative values leave serverTime unchanged.
                if (timestamp > 0L) {
                    CommonUtils.serverTime = timestamp
                }

                val code = nResponse.code
                // Either of these two codes counts as an auth failure; any other code is ignored
                // here.
                if (code == 20104 || code == 20101) {
                    // 鉴权失败
                    Logger2.debug("Init", "no_auth")
                    // The toast from handleAuthInvalid is delayed by one second and its result
                    // observed on the main thread; the subscription is not kept, and the response
                    // is returned without waiting for it.
                    io.reactivex.Observable.fromCallable(Callable {
                        handleAuthInvalid(app)
                    }).delay(1L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(ErrorConsumer.INSTANCE)
                    .subscribe()
                }
            }
        }
        // Returned unchanged in every case, including auth failures.
        return response
    }

    @JvmStatic
    fun onInitError(integer: Int?) {
        AccountServiceImpl.restartMainActivity(App.instance)
        throw NullPointerException()
    }

    /**
     * 日志同步错误
     */
    @JvmStatic
    fun logSyncError(e: Throwable) {
        Logger2.errorReport("syncProfile", e)
    }

    /**
     * 资料加载完成回调
     */
    @JvmStatic
    fun onProfileLoaded(profile: Profile?) {
    }

    /**
     * 配置并初始化 SDK
     */
    @JvmStatic
    fun setupLorrirenSdk(app: Application) {
        // Monitor.init() runs before the configuration below is built.
        Monitor.init()

        val libraConfig = LibraConfig()

        val dependencyImpl = LorriRenDependencyImpl.getInstance()

        val builder = EpConfiguration.getBuilder()
        builder.context = app
        builder.sourceFrom = SettingsStore.getInstance().getSourceFrom()
        builder.deviceId = SettingsStore.getInstance().getDeviceId()
        builder.logEnabled = false
        builder.fileDir = FileUtils2.getCacheDirPath()

        builder.applogDependency = dependencyImpl
        builder.monitorDependency = dependencyImpl
        builder.veDependency = dependencyImpl
        builder.geckoDependency = dependencyImpl

        builder.veWorkspace = "3"

        // 创建 IO 线程池
        val ioExecutor = Executors.newFixedThreadPool(
            100,
            NamedThreadFactory("lorriren.sdk", false)
        )
        // The same fixed pool of 100 threads is set on the builder and passed straight to
        // EpConfiguration.
        builder.ioExecutor = ioExecutor

        builder.onlyCamera = false
        builder.libraSetting = libraConfig
        builder.androidPrintLogLevel = 2

        // EpConfiguration is built from builder fields one by one. onlyCamera, androidPrintLogLevel and
        // libraSetting are not among them, and libraConfig and ioExecutor go in directly.
        EpConfigureManager.configure(
            EpConfiguration(
                builder.fileDir, builder.dynamicSoMode, builder.applogDependency, builder.monitorDependency,
                builder.veDependency, builder.geckoDependency, builder.deviceId, builder.sourceFrom,
                ioExecutor, builder.veWorkspace, builder.veOutDir, false, null,
                libraConfig, builder.logEnabled, builder.autoImportMediaStore, builder.context, 2, false
            )
        )

        // 设置网络依赖
        if (dependencyImpl != null && dependencyImpl != NetworkDependHolder.depend) {
            NetworkDependHolder.depend = dependencyImpl
        }
    }

    /**
     * 运行启动阶段
     */
    fun runStartupStages(app: Application) {
        // The verbose flag is read from prefs before the first log line, so it applies to
        // everything logged during startup.
        Logger2.verboseEnabled = SettingsStore.getInstance().prefs.getBoolean(SettingKey.ENABLE_LOG_V)
        Logger2.debug("Init", "InitApplication start")
        // Each addTask follows the most recent addStage call, and stages are added in the order
        // they are listed here.
        val initScheduler = InitScheduler

        // 阶段 1：数据迁移
        initScheduler.addStage("app_migration", 0L)
        // Migration and install status run in the first stage, before any channel, network or
        // account setup.
        initScheduler.addTask("initALog", { AlogInitializer.invoke() })
        initScheduler.addTask("LiteMigration", { runLiteMigration(app) })
        initScheduler.addTask("InitFirstInstall", { updateInstallStatus() })

        // 阶段 2：鉴权前准备
        initScheduler.addStage("before_authority", 0L)
        // setupChannel is registered before setupTempMonitorDelegate in this stage and ahead of
        // setupAppLog in the next, both of which read the channel it sets.
        initScheduler.addTask("setupChannel", { setupChannel(app) })
        initScheduler.addTask("setupActivityMonitor", { setupActivityMonitor(app) })
        initScheduler.addTask("setupPageMonitor", { initPageNameMap() })
        initScheduler.addTask("setupStrictMode", { setupStrictMode() })
        initScheduler.addTask("setupSpaceContextFactory", { setupSpaceContextFactory() })
        initScheduler.addTask("initRouter", { initRouter(app) })
        initScheduler.addTask("reInitApp", { reInitApp(app) })
        // setupNetwork installs the response interceptor that watches for auth error codes on
        // later requests.
        initScheduler.addTask("setupNetwork", { setupNetwork(app) })
        initScheduler.addTask("setupTempMonitorDelegate", { setupTempMonitorDelegate() })

        // 阶段 3：鉴权后初始化
        initScheduler.addStage("after_authority", 0L, true)
        // initTTAccount adds its OkHttp interceptor only if the client is not built yet, so
        // nothing registered before it may build that client.
        initScheduler.addTask("initTTAccount", { initTTAccount(app) })
        // setupAppLog hands IdSyncCallbacks to the log library, the path that releases
        // after_device_id when no device ID is stored yet.
        initScheduler.addTask("setupAppLog", { initAppLog(app) })
        initScheduler.addTask("initMonitor", { MonitorInit(app).invoke() })
        initScheduler.addTask("initNpth", { HeightFilters(app).invoke() })
        initScheduler.addTask("DeepLinkConfig", { registerDeepLinks() })
        // This task releases "after_device_id", the next stage, at once or when the device ID comes.
        initScheduler.addTask("continue_splash_if_need", { resetDeviceIdIfEmpty() })

        // 阶段 4：设备ID后初始化
        initScheduler.addStage("after_device_id", 0L, true)
        // setupLorrirenSdk and startUpc both read the device ID, which is why they sit after
        // "after_device_id".
        initScheduler.addTask("setupLorrirenSdk", { setupLorrirenSdk(app) })
        initScheduler.addTask("photoComponentsFactory", { setupMediaDelegate() })
        initScheduler.addTask("startUPC", { startUpc() })

        // 阶段 5：登录后初始化
        initScheduler.addStage("after_login", 0L)
        // This task blocks until AccountSignal emits true, so the stage does not finish before
        // then.
        initScheduler.addTask("AccountSignal", { initAccountSignal() })

        // 阶段 6：登录后主页前
        initScheduler.addStage("after_login_before_main_page", 0L)
        initScheduler.addTask("init userState.hideAssetsWhichAddedToAlbum", { hideAssetsWhichAddedToAlbum() })
        initScheduler.addTask("init userState.getAssetFilter", { initAssetFilters() })

        // 阶段 7：权限请求
        initScheduler.addStage("request_permission", 0L)
        // Like the account task, this blocks until PermissionSignal emits true.
        initScheduler.addTask("PermissionSignal", { initPermissionSignal() })

        // 阶段 8：主页
        initScheduler.addStage("main_page", 0L)
        // Starts the asset store that the asset_store stage waits for.
        initScheduler.addTask("triggerRefreshCheckInCard Init AssetStore", { initAssetStore() })
        initScheduler.addTask("init AssetEntryMgr", { initAssetEntryMgr() })
        initScheduler.addTask("init TagStore", { initTagStore() })
        initScheduler.addTask("space signal", { initSpaceSignal() })
        initScheduler.addTask("pushInit", { initPushSdk() })
        initScheduler.addTask("reportColdStart", { reportColdStart() })
        initScheduler.addTask("eventTrackMainPage", { trackMainPageEvent() })

        // 阶段 9：资产存储
        initScheduler.addStage("asset_store", 0L)
        // Waits for the store started in main_page before folder init runs.
        initScheduler.addTask("wait AssetStore loaded", { waitAssetStoreLoaded() })
        initScheduler.addTask("init AssetFolder", { initAssetFolder() })

        // 阶段 10：同步
        initScheduler.addStage("sync", 400L)
        // Trigger and wait are registered as a pair, ahead of settings, frontier and profile sync.
        initScheduler.addTask("init sync", { initSync() })
        initScheduler.addTask("wait sync", { waitSync() })
        initScheduler.addTask("getSettings", { fetchSettings() })
        initScheduler.addTask("frontier", { initFrontier() })
        initScheduler.addTask("syncProfile", { syncProfile() })

        // 阶段 11：位置
        initScheduler.addStage("location", 0L)
        initScheduler.addTask("init VE", { initVideoEngine(app) })
        initScheduler.addTask("init Core", { initCore() })
        initScheduler.addTask("start search index", { startSearchIndex() })

        // 阶段 12：CV（计算机视觉）
        initScheduler.addStage("cv", 1000L)
        // People manager start and CV enable come before the wait, and the backup, transfer,
        // download and service tasks follow it.
        initScheduler.addTask("start PeopleMgr", { startPeopleMgr() })
        initScheduler.addTask("enable CV", { enableCv() })
        initScheduler.addTask("wait CV done", { waitCvDone() })
        initScheduler.addTask("start BackupMgr", { startBackupMgr() })
        initScheduler.addTask("start GlobalStateMgr", { startGlobalStateMgr() })
        initScheduler.addTask("start DownloadMgr", { startDownloadMgr() })
        initScheduler.addTask("start TransmittingService", { startTransmittingService() })

        // 阶段 13：故事
        initScheduler.addStage("moment", 0L)
        // Last stage: moment refresh, auto share and the similar-photo trigger.
        initScheduler.addTask("start moment", { startMoment() })
        initScheduler.addTask("auto share", { startAutoShare() })
        initScheduler.addTask("triggerSimilarOnce", { triggerSimilarOnce() })

        DebugLogger.traceEnd("initApplication")
        DebugLogger.traceEnd("initApplication")
    }
}
