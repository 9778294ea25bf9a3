/*
 * Runs push start-up from an Application's onCreate. A configuration provider is first built by
 * reflection. If auto-init is on, shared singletons and registries are filled from its
 * configuration and background tasks are queued. The work then branches on the process kind (main,
 * keeper, a ":pushservice" process or the smp process) and may then set up per-process statistics.
 * In the main process with auto-start on, a device id source is located and a start task is
 * scheduled. Outside the main process, a default network client may then be installed, and the
 * static flags make every later call return the first call's result.
 */
package app.push2;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.push.trace.PushTraceSceneType;
import com.bytedance.push.settings.AliveOnlineSettings;
import com.bytedance.push.settings.LocalSettings;
import com.bytedance.push.settings.PushOnlineSettings;

import app.common.deviceregister.DeviceRegister;
import app.common.deviceregister.wrapper.DeviceRegisterWrapper;
import app.common.pull.PullUrlBuilder;
import app.common.pull.callback.PullCallback;
import app.common.pull.callback.PullListener;
import app.common.registry.RegistryAccess;
import app.common.util.AppEnv;
import app.common.util.TaskExecutor;
import app.device2.DeviceUtils;
import app.notify.context.AppContextHolder;
import app.process4.ProcessUtils;
import app.deviceid.DeviceIdSource;
import app.deviceid.DeviceIdTracker;
import app.net.client.CvAssetWrapper;
import app.net.client.FallbackNetworkClient;
import app.net.context.PushContext;
import app.net.impl.DefaultNetWorkClient;
import app.net.settings.SettingsHelper;
import app.push.AfterInitTask;
import app.push.DefaultErrorConsumer;
import app.push.DefaultRegistry;
import app.push.InitMvAction;
import app.push.InitTask;
import app.push.IsolationInitTask;
import app.push.MvListenerAction;
import app.push.ProcessInitTask;
import app.push.PushConfiguration;
import app.push.PushCore;
import app.push.PushManager;
import app.push.ServiceInitTask;
import app.push.account.AccountCallback;
import app.push.account.AccountProvider;
import app.push.api.ExtraService;
import app.push.api.ServiceProvider;
import app.push.channel.PushDispatcher;
import app.push.config.PushConfigProvider;
import app.push.file.impl.DefaultFileHelper;
import app.push.helper.ConfigHelper;
import app.push.impl.DefaultProvider;
import app.push.impl.extra.ExtraConfig;
import app.keeper.KeeperManager;
import app.status.ActivityLifecycleObserver;
import app.hook.reflect.DebugLog;
import app.push.registry.Registry;
import app.push.registry.RegistryLoader;
import app.push.service.ServiceBinding;
import app.push.service.ServiceBindingWithSetup;
import app.push.service.ServiceSetup;
import app.push.stats.ProcessStatsHandler;
import app.push.stats.ProcessStatsSender;

import java.lang.reflect.Constructor;
import java.util.Random;

import static app.pushsdk.settings.CvAssetWrapper.obtain;

public class PushStarter2 {

    /**
     * Set on the first call so that later calls skip all setup and just return the stored
     * sPushEnable.
     */
    public static boolean sInitialized = false;
    /**
     * False only when the first call ran in the smp process; this is what the method returns.
     */
    public static boolean sPushEnable = true;

    /**
     * 在Application的onCreate方法中调用推送服务初始化
     */
    @Deprecated
    public static boolean hookApplicationOnCreate(final Application application) {
        // Repeat calls return early, so the registrations and task posts below happen only once
        // while these statics live.
        if (sInitialized) {
            return sPushEnable;
        }
        // Computed before sInitialized is set, so the cached result always matches the process of
        // the first call.
        sPushEnable = !ProcessUtils.isSmpProcess(application);
        sInitialized = true;
        Log.d("PushStarter", "onHookApplicationOnCreate");
        // Starts empty and is only reassigned in the tracker branch further down.
        String did = "";

        // init push
        {
            PushConfigProvider configProvider = null;
            try {
                // Loading the configuration class by name avoids a compile-time dependency. Any
                // Throwable, such as a missing class or constructor, is logged, and the auto-init
                // and auto-start flags keep their previous values.
                Class<?> clazz = Class.forName("com.bytedance.push.BDPushConfiguration");
                // Looks up the public constructor that takes a single Application argument.
                Constructor<?> constructor = clazz.getConstructor(new Class[]{Application.class});
                configProvider = (PushConfigProvider) constructor.newInstance(application);
                EffectPhotoPreparer.mEnableAutoInit = configProvider.enableAutoInit();
                EffectPhotoPreparer.mEnableAutoStart = configProvider.enableAutoStart();
            } catch (Throwable throwable) {
                Log.e("PushStarter", "error when init push:" + throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }
            Log.d("PushStarter", "initPushOnApplication, mEnableAutoInit is " + EffectPhotoPreparer.mEnableAutoInit);
            if (EffectPhotoPreparer.mEnableAutoInit) {
                // This shared object carries the initialized flag, the active configuration and
                // the stats handler between calls.
                DefaultErrorConsumer consumer = (DefaultErrorConsumer) DefaultRegistry.target;
                // Read before getAndSet below, so only the call that performs the initialization
                // reports the init cost at the end.
                boolean firstInit = !consumer.initialized.get();
                // Start time for the cost logged and reported after the block.
                long start = System.currentTimeMillis();
                if (PushCore.instance == null) {
                    throw null;
                }
                PushConfiguration configuration = configProvider.getConfiguration();
                // The atomic getAndSet lets exactly one caller run the setup block, even if this
                // point is reached again.
                if (!consumer.initialized.getAndSet(true)) {
                    DebugLog.log("BDPush", new StringBuilder().append("initOnApplication , cur process is ").append(configuration.processName).toString());
                    consumer.config = configuration;

                    PushManager pushManager = PushManager.getInstance();
                    pushManager.config = configuration;
                    Application app = configuration.application;
                    // InitTask reads the application from the holder on the task thread: it is in place first.
                    AppContextHolder.getInstance().getConfig().params.context = app;
                    //设置tag
                    if (TextUtils.isEmpty(DebugLog.tagPrefix)) {
                        // A prefix that is already set is kept. Otherwise the tag becomes
                        // "BDPush-" followed by the process suffix.
                        DebugLog.tagPrefix = "BDPush-" + ProcessUtils.getProcessSuffix(app);
                    }
                    //初始化config
                    TaskExecutor.getInstance().postDelayed(new InitTask(pushManager, configuration), 0);

                    // One ConfigHelper is shared by PushCore and the PullCallback binding
                    // registered below.
                    ConfigHelper configHelper = new ConfigHelper(configuration);
                    PushCore pushCore = PushCore.instance;
                    pushCore.config = configuration;
                    pushCore.configHelper = configHelper;

                    // Copies the configuration fields into a fresh PushContext, which is then
                    // published through the context holder.
                    final PushContext context = new PushContext();
                    context.application = configuration.application;
                    context.appId = configuration.appId;
                    context.channel = configuration.channel;
                    context.sdkVersion = configuration.sdkVersion;
                    context.installId = configuration.installId;
                    context.serviceUrl = configuration.serviceUrl;
                    context.pushHost = configuration.pushHost;
                    context.pushEndpoint = configuration.pushEndpoint;
                    context.secretKey = configuration.secretKey;
                    context.debugEnabled = configuration.debugEnabled;
                    context.statsKey = configuration.statsKey;
                    context.extraParamA = configuration.extraParamA;
                    context.extraParamB = configuration.extraParamB;
                    context.extraParamC = configuration.extraParamC;
                    AppContextHolder.getInstance().getConfig().setContext(context);
                    // AfterInitTask is queued on the same executor and also does not run inline.
                    TaskExecutor.getInstance().postDelayed(new AfterInitTask(pushManager), 0);
                    DebugLog.enabled = configuration.debugEnabled;
                    DebugLog.logPath = configuration.logPath;
                    // The extra config is registered and initialized only when the configuration
                    // supplies one.
                    if (configuration.extraConfig != null) {
                        RegistryAccess.register(ExtraConfig.class, configuration.extraConfig);
                        configuration.extraConfig.initialize();
                    }
                    // An empty pull base URL leaves PullUrlBuilder's existing base URL untouched.
                    if (!TextUtils.isEmpty(configuration.pullBaseUrl)) {
                        PullUrlBuilder.baseUrl = configuration.pullBaseUrl;
                    }
                    // The process name from the configuration replaces the one ProcessUtils holds.
                    ProcessUtils.processName = configuration.processName;
                    AppEnv.init(configuration.application);
                    // This single ServiceSetup instance is handed both to the PullCallback binding
                    // and to PushDispatcher.init.
                    ServiceSetup setup = new ServiceSetup(configuration);
                    // Each registration is keyed by an interface class, so code elsewhere can look
                    // up the implementation by that class.
                    RegistryAccess.register(PullListener.class, new ServiceBinding(configuration));
                    RegistryAccess.register(PullCallback.class, new ServiceBindingWithSetup(setup, configuration, configHelper));
                    RegistryAccess.register(Registry.class, new RegistryLoader());
                    RegistryAccess.register(ExtraService.class, configuration.extraService);
                    RegistryAccess.register(ServiceProvider.class, new DefaultProvider());
                    PushServiceManager.get().getPushExternalService().getIMultiProcessMonitor().init(configuration.application);

                    PushServiceManager.get()
                            .getPushTraceExternalService()
                            .getTraceScene(PushTraceSceneType.ALLIANCE_WAKEUP)
                            .enterNode("process_start", "process start");
                    // The adapters are assigned before init, so init sees the configured adapter
                    // list.
                    PushDispatcher pd = PushDispatcher.getInstance();
                    pd.adapters = configuration.adapters;
                    pd.init(configuration.application, setup);
                    PushCore.getInitializer().init();

                    PushServiceManager.get().getIAllianceService().
                            onApplicationInit(String.valueOf(configuration.appId), configuration.application);
                    // The smp process gets no ProcessInitTask; it is started through the isolation
                    // path further down instead.
                    if (!ProcessUtils.isSmpProcess(configuration.application)) {
                        TaskExecutor.getInstance()
                                .postDelayed(new ProcessInitTask(pushManager, configuration), 0);
                    }
                    ActivityLifecycleObserver.register();
                    // serviceEnabled is only ever set to true here, in the main process and when
                    // the file helper reports it enabled; it is never cleared.
                    if (ProcessUtils.isMainProcess(configuration.application)) {
                        if (((DefaultFileHelper) PushCore.instance.getFileHelper()).isEnabled(configuration.application)) {
                            pushManager.serviceEnabled = true;
                        }
                    }
                    // Other processes start at once, while the smp process defers start until the
                    // alliance service runs IsolationInitTask after process isolation.
                    if (!ProcessUtils.isSmpProcess(configuration.application)) {
                        pushManager.start(configuration);
                    } else {
                        PushServiceManager.get().getIAllianceService()
                                .doAfterProcessIsolationProtected(new IsolationInitTask(pushManager, configuration));
                    }
                    // The main-process test comes first, so a main process never reaches the
                    // keeper or push-service branches.
                    if (ProcessUtils.isMainProcess(configuration.application)) {
                        // These settings calls are made only when aliveEnabled is set.
                        if (configuration.aliveEnabled) {
                            AliveOnlineSettings liveOnlineSettings = obtain(configuration.application, AliveOnlineSettings.class);
                            liveOnlineSettings.b(false);
                            liveOnlineSettings.a(false);
                            liveOnlineSettings.c(true);
                            liveOnlineSettings.d(false);
                        }
                        // Each pair enables a regular receiver or service component and disables
                        // its Smp-prefixed counterpart, so the main process keeps only the regular
                        // variants active.
                        ProcessUtils.setComponentEnabled(configuration.application, "com.xiaomi.push.service.receivers.MIPushMessageHandler", true);
                        ProcessUtils.setComponentEnabled(configuration.application, "com.xiaomi.push.service.receivers.SmpMIPushMessageHandler", false);
                        ProcessUtils.setComponentEnabled(configuration.application, "com.heytap.msp.push.service.DataMessageCallbackService", true);
                        ProcessUtils.setComponentEnabled(configuration.application, "com.heytap.msp.push.service.SmpDataMessageCallbackService", false);
                        ProcessUtils.setComponentEnabled(configuration.application, "com.heytap.msp.push.service.CompatibleDataMessageCallbackService", true);
                        ProcessUtils.setComponentEnabled(configuration.application, "com.heytap.msp.push.service.SmpCompatibleDataMessageCallbackService", false);
                        // Registration info is passed to SettingsHelper. An AccountCallback is
                        // submitted only while the settings are not yet loaded.
                        if (configuration.extraConfigEnabled) {
                            AccountProvider accountProvider = (AccountProvider) PushCore.instance.getAccountProvider();
                            if (accountProvider == null) {
                                throw null;
                            }
                            SettingsHelper.getInstance().setRegistrationInfo(accountProvider.registrationInfo);

                            if (!SettingsHelper.settingsLoaded) {
                                DeviceUtils.submitTask(new AccountCallback(accountProvider));
                            }
                        }
                        // ServiceInitTask is queued only for the main process.
                        TaskExecutor.getInstance().postDelayed(
                                new ServiceInitTask(pushManager, configuration), 0);
                    } else if (ProcessUtils.isKeeperProcess(configuration.application)) {
                        // Keeper processes only initialize the keeper here.
                        KeeperManager.getInstance(configuration.application).initKeeper();
                    } else {
                        String processName = ProcessUtils.getCurrentProcessName(configuration.application);
                        boolean isPushServiceProcess = false;
                        // For example, a process named "com.example:pushservice" matches this
                        // suffix and is flagged as the push-service process, while
                        // "com.example:other" is not.
                        if (processName != null && processName.endsWith(":pushservice")) {
                            ProcessUtils.isPushService = true;
                            isPushServiceProcess = true;
                        }
                        if (isPushServiceProcess) {
                            DebugLog.log("ProcessLifeCycleObserver", "init of push service process");
                            MvListenerAction mvListenerAction = (MvListenerAction) PushCore.instance.getMvListenerAction();
                            if (mvListenerAction == null) {
                                throw null;
                            }
                            // Uses AppEnv.app. AppEnv.init was called with the application earlier
                            // in this block.
                            mvListenerAction.init(AppEnv.app);
                            try {
                                // A failed listener registration is only printed, so the keeper
                                // below is still initialized.
                                obtain(AppEnv.app, LocalSettings.class)
                                        .registerValChanged(AppEnv.app, "ali_push_type", "integer", new InitMvAction(mvListenerAction, AppEnv.app));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            KeeperManager.getInstance(configuration.application).initKeeper();
                        } else if (ProcessUtils.isSmpProcess(configuration.application)) {
                            DebugLog.log("ProcessLifeCycleObserver", "init of smp process");
                            PushServiceManager.get().getPullExternalService().initOnApplication();
                        }
                    }

                    /**
                     *
                     * 统计
                     * */
                    boolean isMainProcess = TextUtils.equals(configuration.processName, consumer.config.application.getPackageName());
                    if (!ProcessUtils.isSmpProcess(configuration.application) ) {
                        // Local stats handling is built only when the external statistics service
                        // is disabled and the online setting check passes; otherwise the external
                        // service is told the process started.
                        if (!PushServiceManager.get().getIPushStatisticsExternalService().isEnablePushStatistics()) {
                            if (obtain(configuration.application, PushOnlineSettings.class).l()) {
                                // Only the main-process sender also gets the stats key.
                                ProcessStatsSender processStatsSender = isMainProcess ?
                                        new ProcessStatsSender(consumer.config.application, PushCore.instance.statsStore, configuration.statsKey) :
                                        new ProcessStatsSender(consumer.config.application, PushCore.instance.statsStore);

                                // The new handler is stored in the shared consumer, replacing any
                                // earlier one.
                                ProcessStatsHandler statsHandler = new ProcessStatsHandler(processStatsSender, PushCore.instance.statsStore);
                                consumer.statsHandler = statsHandler;
                                // The started flag guards the first empty message against being
                                // sent twice on this handler.
                                if (!statsHandler.started) {
                                    statsHandler.started = true;
                                    statsHandler.handler.sendEmptyMessage(10085);
                                }
                                if (!isMainProcess) {
                                    ProcessStatsHandler handler = consumer.statsHandler;
                                    if (handler == null) {
                                        throw null;
                                    }
                                    // Non-main processes also schedule a second message after a
                                    // random delay from Random.nextInt(60000), that is 0 to 59999
                                    // ms.
                                    handler.handler.sendEmptyMessageDelayed(10089, new Random().nextInt(60000));
                                }
                            }
                        } else {
                            PushServiceManager.get().getIPushStatisticsExternalService().onProcessStart();
                        }
                    }
                }
                // Measured from the start time taken before the setup block. When the block was
                // skipped, the cost is only logged, because firstInit is false.
                long duration = (System.currentTimeMillis()) - start;
                DebugLog.log("BDPush", "init time cost:" + duration);
                if (firstInit) {
                    PushCore.instance.getStatsReporter().reportInitCost(duration);
                }
            }
            // Auto-start runs only in the main process.
            if (EffectPhotoPreparer.mEnableAutoStart && ProcessUtils.isMainProcess(application)) {
                try {
                    // NoClassDefFoundError shows the device register classes are absent at
                    // runtime, which sends control to the tracker fallback branch.
                    DeviceRegister.register();
                    EffectPhotoPreparer.deviceRegisterFound = true;
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    EffectPhotoPreparer.deviceRegisterFound = false;
                }
                if (EffectPhotoPreparer.deviceRegisterFound) {
                    if (TextUtils.isEmpty(did)) {
                        // Installs the empty callback before registering the device again.
                        DeviceRegisterWrapper.setCallback(PushStarterFallback.emptyCallback);
                        DeviceRegister.register();
                    }

                    if (!TextUtils.isEmpty(did)) {
                        long delayTime = obtain(application, PushOnlineSettings.class).i();
                        Log.d("PushStarter", "did is not null,start push after " + delayTime + " mill");
                        TaskExecutor.getInstance().postDelayed(new PushStartTask(), delayTime);
                    }
                } else {
                    try {
                        did = DeviceIdSource.getDeviceId();
                        EffectPhotoPreparer.bdTrackerFound = true;
                    } catch (NoClassDefFoundError noClassDefFoundError) {
                        EffectPhotoPreparer.bdTrackerFound = false;
                    }
                    if (!EffectPhotoPreparer.bdTrackerFound) {
                        // Neither device id source is available, so auto-start cannot proceed, and
                        // this fails fast with instructions to start push manually.
                        throw new RuntimeException("no device_register or bdtracker find for push auto start, please set PushStarter.mEnableAutoStart=false and call BDPush.getPushService().start()");
                    }
                    if (TextUtils.isEmpty(did)) {
                        ((DeviceIdTracker) DeviceIdSource.tracker).setCallback(PushStarter.callback);
                        did = DeviceIdSource.getDeviceId();
                    }

                    // The start task is scheduled only once a non-empty device id was obtained,
                    // with a delay read from the online settings.
                    if (!TextUtils.isEmpty(did)) {
                        long delayTime = obtain(application, PushOnlineSettings.class).i();
                        Log.d("PushStarter", "did is not null,start push after " + delayTime + " mill");
                        TaskExecutor.getInstance().postDelayed(new PushStartRetryTask(), delayTime);
                    }
                }
            }
        }

    /* inject the default network client into the push sdk */ {
            // The main process never changes the network client here.
            if (!ProcessUtils.isMainProcess(application)) {
                // A non-smp process keeps a client that is not a FallbackNetworkClient. The smp
                // process, or a process still holding the fallback, gets a new
                // DefaultNetWorkClient.
                if (!ProcessUtils.isSmpProcess(application)
                        && !(CvAssetWrapper.networkClient instanceof FallbackNetworkClient)) {
                    Log.d("PushStarter", "hasNotSetNetworkClient is false, need't set DefaultNetWorkClient as NetworkClient");
                } else {
                    Log.d("PushStarter", "hasNotSetNetworkClient, set DefaultNetWorkClient as NetworkClient");
                    DefaultNetWorkClient networkClient = new DefaultNetWorkClient();
                    if (networkClient != CvAssetWrapper.networkClient) {
                        CvAssetWrapper.networkClient = networkClient;
                    }
                }
            }
        }

        // False in the smp process and true otherwise, as fixed on the first call.
        return sPushEnable;
    }
}
