/*
 * Runs a periodic pull of red-badge counts and local push notifications in the single process that
 * wins a file lock. initOnApplication or start takes the lock, checks the api_strategy bits for
 * the current scene and then starts a dedicated handler thread. From there, the first request, the
 * scheduled re-requests, the delayed shows and the flushing of pending items run as messages
 * dispatched by handleMsg. doRequest posts to the pull_compose_data endpoint, stores the new
 * request times and intervals in PullSettings, shows the red badge, verifies the push payload
 * signature, chains the returned pushes by next_rule_id and finally calls scheduleNextRequest.
 * Items that must wait until the app has been in the background long enough are either posted with
 * a delay or parked in the pending lists until flushPendingTasks replays them.
 */
package app.pull.service;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.pull.support.impl.PullEventServiceImpl$1;

import sdk.base.push.context.AppContextHolder;
import sdk.base.push.context.params.PullParamsProvider;
import sdk.base.push.model.ProcessInfo;
import sdk.base.push.model.PullRequestResult;
import sdk.base.push.model.PushContext;
import sdk.base.push.network.CvAssetWrapper;
import sdk.base.push.network.PullNetworkException;
import app.status.ActivityLifecycleObserver;
import sdk.base.util.system.DebugLogger;
import sdk.base.util.system.SystemPropertiesReader;
import sdk.push.core.common.util.ProcessUtils;
import sdk.push.core.pull.lock.FileLockHelper;
import sdk.push.core.pull.log.PullLogger;
import sdk.push.core.pull.model.PullResponseBody;
import sdk.push.core.pull.model.RedBadgeBody;
import sdk.push.core.pull.model.RedBadgeCount;
import sdk.push.core.pull.service.PullManager;
import sdk.push.core.pull.service.api.PullEventReporter;
import sdk.push.core.pull.service.api.PullRedBadgeComposer;
import sdk.push.core.pull.service.api.PullService;
import sdk.push.core.support.PullUrlBuilder;
import sdk.push.core.support.device.DeviceIdProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pull service and the callback of its own WeakHandler, so every message posted
 * to handler comes back into handleMsg on the pullThread looper.
 */
public class PullServiceImpl implements PullService, WeakHandler.IHandler {
    /**
     * Set before the lock and api_strategy checks, so a start that returns early for either reason
     * is never retried on this instance.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Makes the body of initOnApplication run at most once per instance, including when it returns
     * early because the process is neither main nor worker.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final String LOG_TAG = "PullServiceImpl";
    /**
     * Private message codes for handler. The three request codes below are all handled the same
     * way, by requestPullInternal(true).
     */
    private static final int MSG_INIT_LALA = 10065;
    private static final int MSG_REQUEST_PULL_INTERNAL = 10066;
    private static final int MSG_REQUEST_PULL_INTERNAL_RED_BADGE = 10067;
    private static final int MSG_REQUEST_PULL_INTERNAL_LOCAL_PUSH = 10068;
    private static final int MSG_TRY_SHOW_RED_BADGE_INTERNAL = 10069;
    private static final int MSG_SHOW_LOCAL_PUSH_INTERNAL = 10070;
    private static final int MSG_FLUSH_PENDING_RED_BADGE_LOCAL_PUSH_TASK = 10071;
    public HandlerThread handlerThread;
    public WeakHandler handler;
    public PullConfiguration pullConfiguration;
    // 本进程是否拿到了pull进程锁
    public boolean lockAcquired;
    /**
     * Seeded in handleInitOnThreadLooper and compared with SystemClock.uptimeMillis() minus
     * backgroundTime, so backgroundTime is a value on the uptime clock, not wall-clock time.
     */
    public boolean inBackground;
    /**
     * Filled by doRequest with every returned push except the first, keyed by its "id".
     * showLocalPushInternalNow reads it to find the next push of a chain. It is created in start,
     * so it stays null when start returns early.
     */
    public Map<Long, JSONObject> pushBodyByRuleId;
    public long backgroundTime;
    /**
     * Wall-clock time taken when the pull thread initialises. It is sent as pull_id in every
     * event, in the request URL and in each shown push's event extras.
     */
    public long pullStartTime;

    /**
     * Items that need a background delay but arrived while the app was in the foreground. Each
     * list is locked on itself because items are added and drained by separate calls.
     */
    public final List<RedBadgeBody> pendingRedBadges = new ArrayList<>();
    public final List<JSONObject> pendingLocalPushes = new ArrayList<>();


    /**
     * Decides whether this process may run the pull. Only the main process or a worker process
     * gets past the first check, and only the process whose tryLockFile succeeds sets
     * lockAcquired. A worker that also has a device id starts immediately; the main process only
     * takes the lock here and continues inside start.
     */
    public void initOnApplication() {
        if (initialized.compareAndSet(false, true)) {
            PushContext pushContext = AppContextHolder.getInstance().getConfiguration().pushContext;
            String processName = ProcessUtils.getCurProcessName(pushContext.context);
            boolean curIsMainProcess = ProcessUtils.isMainProcess(pushContext.context);
            boolean curIsWorkerOrSmpProcess = false;
            //1.main进程 一定允许初始化,其他进程只有工作进程允许
            if (!curIsMainProcess) {
                // Only reached when this is not the main process, so curIsWorkerOrSmpProcess can
                // be true only for a non-main process.
                curIsWorkerOrSmpProcess = PushServiceManager.get().getPushExternalService().curIsWorkerProcess(pushContext.context);
                //1.1 非工作进程不允许初始化
                if (!curIsWorkerOrSmpProcess) {
                    PullLogger.info(LOG_TAG, "init for " + processName + " process, not worker or smp , do nothing");
                    return;
                }
            }
            ProcessInfo processInfo = ProcessUtils.getProcessInfo(pushContext.context);
            // 1.2 尝试进行进程锁
            PullLogger.info(LOG_TAG, "initOnApplication on " + processInfo.processName + " process");
            FileLockHelper fileLockHelper = FileLockHelper.getInstance();
            Context context = pushContext.context;
            boolean result = false;
            try {
                // 只尝试锁一次,之后复用第一次的结果
                if (fileLockHelper.hasChecked) {
                    result = fileLockHelper.isFirst;
                } else {
                    // Marked as checked before the attempt, so even if creating or locking the
                    // file throws, later calls in this process reuse the stored isFirst (false)
                    // instead of trying again.
                    fileLockHelper.hasChecked = true;
                    File lockFile = new File(context.getFilesDir(), "pull_process.lock");
                    // A directory with the lock file's name is removed so that createNewFile can
                    // create a regular file in its place.
                    if (lockFile.isDirectory()) {
                        lockFile.delete();
                    }
                    if (!lockFile.exists()) {
                        lockFile.createNewFile();
                    }
                    fileLockHelper.isFirst = fileLockHelper.tryLockFile(lockFile);
                    if (DebugLogger.enabled) {
                        DebugLogger.log("FileLockHelper", "isFirstLockFile: sIsFirst = " + fileLockHelper.isFirst + "  process = " + ProcessUtils.getCurProcessName(context) + lockFile.getPath());
                    }
                    result = fileLockHelper.isFirst;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // On any failure the stored result becomes false and the local result keeps its
                // initial false, so this process does not run the pull.
                fileLockHelper.isFirst = false;
            }
            lockAcquired = result;
            boolean lockAcquiredOnCurProcess = lockAcquired;
            if (lockAcquiredOnCurProcess) {
                PullLogger.info(LOG_TAG, "lock success on " + processInfo.processName + " process");
                PullLogger.info(LOG_TAG, "start: process name is  " + processInfo.processName + " process");
                String did = DeviceIdProvider.getInstance().getDeviceId();
                // 工作进程且已有DID时初始化pullConfiguration
                if (!TextUtils.isEmpty(did) && curIsWorkerOrSmpProcess) {
                    // curIsWorkerOrSmpProcess is true only when curIsMainProcess is false, so on
                    // this path the scene id is always 1.
                    PullConfiguration pullConfiguration = new PullConfiguration(processInfo.processName, curIsMainProcess ? 2 : 1, did);
                    pullConfiguration.setIsActive(true);
                    start(pullConfiguration);
                }
            } else {
                PullLogger.info(LOG_TAG, "lock failed on " + processName + " process");
            }
        }

    }

    /**
     * Shows a local push now, after a delay, or later from the pending list, based on
     * "show_interval_after_background_in_second". -1 or any negative value shows it at once. A
     * non-negative value requires the app to have been in the background that long. A missing key
     * reads as 0, which shows at once in the background but parks the push while in the
     * foreground.
     */
    public void tryShowLocalPush(JSONObject pushBodyJsonObject) {
        PullLogger.info(LOG_TAG, "try showLocalPush in " + this.pullConfiguration.getProcessName() + " process ,pushBodyJsonObject is  " + pushBodyJsonObject.toString());
        int showIntervalAfterBackgroundInSecond = pushBodyJsonObject.optInt("show_interval_after_background_in_second");
        if (showIntervalAfterBackgroundInSecond == -1) {
            PullLogger.info(LOG_TAG, "localPush tryShow in " + this.pullConfiguration.getProcessName() + " process because cur localPush allow tryShow on foreground");
            this.showLocalPushInternalNow(pushBodyJsonObject);
        } else {
            long showIntervalAfterBackgroundInMill = showIntervalAfterBackgroundInSecond * 1000;
            PullLogger.info(LOG_TAG, "localPush tryShow in " + this.pullConfiguration.getProcessName() + " process, showIntervalAfterBackgroundInMill is " + showIntervalAfterBackgroundInMill + " mill , mIsInBackGround is " + this.inBackground);
            if (showIntervalAfterBackgroundInMill < 0L) {
                this.showLocalPushInternalNow(pushBodyJsonObject);
            } else {
                if (this.inBackground) {
                    // Example: interval 30 s gives 30000 ms. If the app went to the background
                    // 10000 ms of uptime ago, the push is re-posted after 20000 ms. At 35000 ms it
                    // is shown now.
                    long curBackGroundInterval = SystemClock.uptimeMillis() - backgroundTime;
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLogger.info(LOG_TAG, "localPush tryShow in " + this.pullConfiguration.getProcessName() + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        this.showLocalPushInternalNow(pushBodyJsonObject);
                    } else {
                        long delay = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLogger.info(LOG_TAG, "localPush  will tryShow in " + this.pullConfiguration.getProcessName() + " process after  " + delay + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        // The delayed message re-enters this method rather than showing directly,
                        // so the background state is checked again when it fires.
                        Message msg = handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_INTERNAL, pushBodyJsonObject);
                        handler.sendMessageDelayed(msg, delay);
                    }
                } else {
                    PullLogger.info(LOG_TAG, "localPush  not tryShow in " + this.pullConfiguration.getProcessName() + " process because cur localPush need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    // Parked pushes are replayed through this method by flushPendingTasks.
                    synchronized (this.pendingLocalPushes) {
                        this.pendingLocalPushes.add(pushBodyJsonObject);
                    }
                }
            }
        }
    }

    // 只请求本地push
    public void requestPullWithSettings() {
        // Forces a local-push-only request with no frequency or client-intelligence check. It uses
        // this.pullConfiguration and the handler, so it needs a start that ran to completion.
        long requestId = System.currentTimeMillis();
        int requestFlag = PullManager.getInstance().getSettingsService().getCurrentApiStrategy() & 0x1010;
        long lastRequestTime = PullManager.getInstance().getSettingsService().lastLocalPushRequestTime;
        PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        long lastLocalPushRequestTime = pullSettings.lastLocalPushRequestTime;
        // Example: last request at 1000000 ms with an interval of 600 s gives an expected time of
        // 1600000 ms. A last time of 0 means there was no earlier request, so 0 is reported.
        long lastExpectRequestTime = lastLocalPushRequestTime != 0L ? pullSettings.localPushRequestInterval * 1000L + lastLocalPushRequestTime : 0L;
        this.doRequest(requestFlag, requestId, lastRequestTime, lastExpectRequestTime, false, true);
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the pullThread looper. Scheduled request messages pass true, so a due-time check
        // that says nothing is due still goes on to the request step.
        switch (msg.what) {
            case MSG_INIT_LALA:
                handleInitOnThreadLooper();
                break;
            case MSG_REQUEST_PULL_INTERNAL:
            case MSG_REQUEST_PULL_INTERNAL_RED_BADGE:
            case MSG_REQUEST_PULL_INTERNAL_LOCAL_PUSH:
                this.requestPullInternal(true);
                break;
            case MSG_TRY_SHOW_RED_BADGE_INTERNAL: {
                RedBadgeBody body = (RedBadgeBody) msg.obj;
                tryShowRedBadge(body, false);
                break;
            }
            case MSG_SHOW_LOCAL_PUSH_INTERNAL: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                tryShowLocalPush(jsonObject);
                break;
            }
            case MSG_FLUSH_PENDING_RED_BADGE_LOCAL_PUSH_TASK:
                // Flushing is triggered only by this message; nothing in this class posts it.
                flushPendingTasks();
            default:
                break;
        }
    }

    /**
     * Each list is copied and cleared under its lock, then replayed outside it. An item that still
     * has to wait can then be added back by tryShowRedBadge or tryShowLocalPush without changing
     * the list being iterated.
     */
    public final void flushPendingTasks() {
        Object[] arrayOfRedBadges;
        synchronized (pendingRedBadges) {
            arrayOfRedBadges = pendingRedBadges.toArray();
            pendingRedBadges.clear();
        }
        for (Object redBadge : arrayOfRedBadges) {
            tryShowRedBadge((RedBadgeBody) redBadge, false);
        }
        Object[] arrayOfLocalPushes;
        synchronized (pendingLocalPushes) {
            arrayOfLocalPushes = pendingLocalPushes.toArray();
            pendingLocalPushes.clear();
        }
        for (Object localPush : arrayOfLocalPushes) {
            tryShowLocalPush((JSONObject) localPush);
        }
    }

    /**
     * First message handled on the new thread. It records the background state, registers
     * BackgroundStateObserver with this instance, makes the first request and reports pull_start
     * with that request's result.
     */
    private void handleInitOnThreadLooper() {
        if (PushServiceManager.get().getPushExternalService().curIsWorkerProcess(AppContextHolder.getInstance().getConfiguration().pushContext.context)) {
            inBackground = ActivityLifecycleObserver.getInstance().isBackground();
            backgroundTime = ActivityLifecycleObserver.getInstance().backgroundTime;
        } else {
            // Outside a worker process the app counts as background, and backgroundTime is not
            // read from the observer here.
            inBackground = true;
        }
        PullLogger.info(LOG_TAG, "start for " + this.pullConfiguration.getProcessName() + " process, register observer to ActivityLifecycleObserver , mIsInBackGround:" + inBackground + " mBackGroundTime:" + backgroundTime);
        // 2.1 添加监听
        ActivityLifecycleObserver.getInstance().addObserver(new BackgroundStateObserver(this));
        // 3. 尝试请求push消息
        PullLogger.info(LOG_TAG, "start for " + this.pullConfiguration.getProcessName() + " process, try lock success, start pull");
        pullStartTime = System.currentTimeMillis();
        PushContext pushContext = AppContextHolder.getInstance().getConfiguration().pushContext;
        //3.1 sceneId为2时先创建默认channel
        if (this.pullConfiguration.getSceneId() == 2) {
            // Scene 2 needs a default notification channel before any local push is shown, and
            // showLocalPushInternalNow also remaps channels for this scene.
            PushServiceManager.get().getPushExternalService().createDefaultChannel(pushContext.context);
        }
        // 4. 初始化完毕,请求一次并上报pull_start
        PullRequestResult pullRequestResult = this.requestPullInternal(false);
        PullEventReporter eventReporter = PullManager.getInstance().getEventReporter();
        PullEventReporterImpl eventReporterImpl = (PullEventReporterImpl) eventReporter;
        JSONObject eventParams = new JSONObject();
        eventReporterImpl.add(eventParams, "pull_id", pullStartTime);
        eventReporterImpl.add(eventParams, "request_id", pullRequestResult.requestId);
        eventReporterImpl.add(eventParams, "is_request", pullRequestResult.isRequest() ? 1 : 0);
        eventReporterImpl.add(eventParams, "reason", pullRequestResult.reason);
        eventReporterImpl.add(eventParams, "scene_id", this.pullConfiguration.getSceneId());
        eventReporterImpl.add(eventParams, "is_active", this.pullConfiguration.isActive() ? 1 : 0);
        eventReporterImpl.reportEvent(false, "pull_start", eventParams);
    }

    /**
     * Entry point that applies a configuration. Only the first call proceeds. It then needs the
     * process lock and an enabled api_strategy bit for the scene before it creates the thread. In
     * the main process it first calls initOnApplication to take the lock.
     */
    public void start(PullConfiguration pullConfiguration) {
        if (!started.compareAndSet(false, true)) {
            PullLogger.info(LOG_TAG, "start for " + pullConfiguration.getProcessName() + " process, has started , do nothing");
            return;
        }
        //1.尝试在自己进程进行锁
        if (ProcessUtils.isMainProcess(AppContextHolder.getInstance().getConfiguration().pushContext.context)) {
            this.initOnApplication();
        }
        boolean lockEdSuccess = this.lockAcquired;
        //1-1 记录sceneId
        int sceneId = pullConfiguration.getSceneId();
        if (!lockEdSuccess) {
            PullLogger.error(LOG_TAG, "start for " + pullConfiguration.getProcessName() + " process, LockEd failed, do nothing");
            // The scene id is stored even when this process lost the lock, so the stored scene
            // reflects the latest start call in any process.
            PullManager.getInstance().getSettingsService().localSettings.setSceneId(sceneId);
            return;
        } else {
            PullManager.getInstance().getSettingsService().localSettings.setSceneId(sceneId);
            PullLogger.info(LOG_TAG, "LockEdSuccess in " + pullConfiguration.getProcessName() + " process, try start");
        }
        //2. 锁定成功
        //2.1 尝试用settingsFromCompose更新api_strategy
        PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        JSONObject settingsFromCompose = pullConfiguration.getSettingsFromCompose();
        if (settingsFromCompose != null) {
            // -1 marks a missing value, so the stored strategy is replaced only when the composed
            // settings carry one.
            int apiStrategy = settingsFromCompose.optInt("api_strategy", -1);
            settingsFromCompose.optString("red_badge_strategy");
            if (apiStrategy != -1) {
                pullSettings.strategySettings.setApiStrategy(apiStrategy);
            }
        }
        //2.2 判断新旧API是否开启,sceneId 1看0x1/0x10位,sceneId 2看0x100/0x1000位
        PullSettings apiSettings = PullManager.getInstance().getSettingsService();
        int apiSceneId = pullConfiguration.getSceneId();
        boolean isAllowUseNewApi;
        // Example: strategy 0x110 allows scene 1 through the 0x10 bit and scene 2 through the
        // 0x100 bit. Strategy 0x1 allows only scene 1. Any scene id other than 1 or 2 is never
        // allowed.
        if (apiSceneId == 1) {
            isAllowUseNewApi = (apiSettings.strategySettings.getApiStrategy() & 0x1) == 1 || (apiSettings.strategySettings.getApiStrategy() & 0x10) == 16;
        } else {
            isAllowUseNewApi = apiSceneId == 2 && ((apiSettings.strategySettings.getApiStrategy() & 0x100) == 256 || (apiSettings.strategySettings.getApiStrategy() & 0x1000) == 4096);
        }
        if (!isAllowUseNewApi) {
            PullLogger.info(LOG_TAG, "start for " + pullConfiguration.getProcessName() + " process, isAllowUseNewApi is false, do nothing");
            return;
        } else {
            PullLogger.info(LOG_TAG, "start on " + pullConfiguration.getProcessName() + " process success");
        }

        // These fields are assigned only after every check has passed. Methods that use
        // pullConfiguration, pushBodyByRuleId or handler depend on a start that got this far.
        this.pullConfiguration = pullConfiguration;
        pushBodyByRuleId = new HashMap<>();
        handlerThread = new HandlerThread("pullThread");
        this.handlerThread.start();
        this.handler = new WeakHandler(this.handlerThread.getLooper(), this);
        // Initialisation is deferred to the new thread so that the first network request does not
        // run on the caller's thread.
        this.handler.sendEmptyMessage(MSG_INIT_LALA);
    }


    /**
     * 展示本地push,过期则丢弃,之后按next_rule_id安排下一条的展示
     */

    public final void showLocalPushInternalNow(JSONObject pushBodyJsonObject) {
        //1. 校验显示时机是否为有效期内
        long arriveTime = pushBodyJsonObject.optLong("arrive_time");
        // Example: arrive_time 1000000 with valid_interval_in_second 60 gives 1060000, so a show
        // attempted at 1070000 is dropped as expired. A missing arrive_time reads as 0, which
        // expires any push once its valid interval has passed since the epoch.
        long curTime = System.currentTimeMillis();
        int validIntervalInMill = pushBodyJsonObject.optInt("valid_interval_in_second") * 1000;
        if (arriveTime + validIntervalInMill < curTime) {
            PullLogger.error(LOG_TAG, "localPush  not show in " + this.pullConfiguration.getProcessName() + " process because cur message is expired! arriveTimeForLocalPush is " + arriveTime + " validIntervalInMill is " + validIntervalInMill);
        } else {
            // 1.1 调整channelId为有效值
            if (this.pullConfiguration.getSceneId() == 2) {
                // For scene 2 the requested channel may not exist, so it is replaced by the
                // channel the external service reports as valid before showing.
                String oldChannelId = pushBodyJsonObject.optString("notify_channel");
                String validChannelId = PushServiceManager.get().getPushExternalService().checkAndGetValidChannelId(AppContextHolder.getInstance().getConfiguration().pushContext.context, oldChannelId);
                if (!TextUtils.equals(validChannelId, oldChannelId)) {
                    PullLogger.error(LOG_TAG, "update local push channel id from " + oldChannelId + " to " + validChannelId);
                    try {
                        pushBodyJsonObject.put("notify_channel", validChannelId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //2.尝试展示
            JSONObject pullEventExtra = new JSONObject();
            // pull_id, request_id and the current ab_version are merged into the push's
            // event-extra object, overwriting keys with the same names, so show events can be
            // matched to the pull and request that produced them.
            try {
                pullEventExtra.put("pull_id", pullStartTime);
                pullEventExtra.put("request_id", pushBodyJsonObject.optLong("request_id"));
                pullEventExtra.put("ab_version", PullManager.getInstance().getSettingsService().localSettings.getAbVersion());

                PullLogger.info(LOG_TAG, "showLocalPushInternalNow in " + this.pullConfiguration.getProcessName() + " process , pushBodyJsonObject is " + pushBodyJsonObject.toString());
                try {
                    JSONObject ttpushExtra = pushBodyJsonObject.optJSONObject("ttpush_event_extra");
                    ttpushExtra = ttpushExtra == null ? new JSONObject() : ttpushExtra;
                    Iterator<String> iterator = pullEventExtra.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        ttpushExtra.put(key, pullEventExtra.get(key));
                    }
                    pushBodyJsonObject.put("ttpush_event_extra", ttpushExtra);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // Any failure while building extras or showing is caught and printed, so the chain
                // step below still runs.
                PushServiceManager.get().getPushExternalService().showPush(pushBodyJsonObject, 2, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // This runs whether the push was shown or dropped as expired, so an expired push does not
        // break the chain. The chain ends when the next id is not in pushBodyByRuleId.
        long nextRuleId = pushBodyJsonObject.optLong("next_rule_id");
        long nextPushShowInterval = pushBodyJsonObject.optLong("next_push_show_interval");
        JSONObject nextPushBodyJsonObject = pushBodyByRuleId.get(nextRuleId);
        if (null == nextPushBodyJsonObject) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_INTERNAL, nextPushBodyJsonObject);
        PullLogger.info(LOG_TAG, "show local push in " + this.pullConfiguration.getProcessName() + " process after " + nextPushShowInterval + " mill for " + nextPushBodyJsonObject.toString());
        // next_push_show_interval was already converted to milliseconds by doRequest, so it is
        // used as the delay directly.
        handler.sendMessageDelayed(message, nextPushShowInterval);
    }

    /**
     * 此情况处理特殊逻辑,比如频控相关
     *
     * @param ignoreFrequencyControl 是否忽略频控
     */
    public final PullRequestResult requestPullInternal(boolean ignoreFrequencyControl) {
        // Computes which parts are due from the api_strategy bits for the scene and the last
        // request times. It then either only schedules the next request, or applies the
        // client-intelligence gate for local push and calls doRequest. It returns the result that
        // handleInitOnThreadLooper reports.
        PullLogger.info(LOG_TAG, "try requestPullInternal in " + this.pullConfiguration.getProcessName() + " process");
        // 2. 根据api_strategy及上次请求时间计算本次结果,0x1位表示红点,0x10位表示本地push
        PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        PullRequestResult requestResult = new PullRequestResult();
        long curTime = System.currentTimeMillis();
        int redBadgeStrategy = pullSettings.strategySettings.getApiStrategy();
        boolean redBadgeEnabled;
        // Scene 1 uses bit 0x1 for red badge and 0x10 for local push; scene 2 uses 0x100 and
        // 0x1000. Any other scene enables neither.
        if (((PullServiceImpl) PullManager.getInstance().getPullService()).pullConfiguration.getSceneId() == 1) {
            redBadgeEnabled = (redBadgeStrategy & 0x1) == 1;
        } else {
            redBadgeEnabled = ((PullServiceImpl) PullManager.getInstance().getPullService()).pullConfiguration.getSceneId() == 2 && (redBadgeStrategy & 0x100) == 256;
        }
        int localPushStrategy = pullSettings.strategySettings.getApiStrategy();
        boolean localPushEnabled;
        if (((PullServiceImpl) PullManager.getInstance().getPullService()).pullConfiguration.getSceneId() == 1) {
            localPushEnabled = (localPushStrategy & 0x10) == 16;
        } else {
            localPushEnabled = ((PullServiceImpl) PullManager.getInstance().getPullService()).pullConfiguration.getSceneId() == 2 && (localPushStrategy & 0x1000) == 4096;
        }
        // Example: red badge last requested at 1000000 ms with a 600 s interval is due only when
        // the current time exceeds 1600000 ms. A last time of 0 makes it due at once.
        boolean redBadgeDue = redBadgeEnabled && curTime - pullSettings.lastRedBadgeRequestTime > pullSettings.redBadgeRequestInterval * 1000L;
        boolean localPushDue = localPushEnabled && curTime - pullSettings.lastLocalPushRequestTime > pullSettings.localPushRequestInterval * 1000L;
        if (!localPushEnabled && !redBadgeEnabled) {
            requestResult.result = -1;
            requestResult.reason = "settings of api_strategy is disable";
        } else if (!redBadgeDue && !localPushDue) {
            requestResult.result = -1;
            requestResult.reason = "frequency controlled";
        } else {
            int redBadgeFlag = redBadgeDue ? 1 : 0;
            // result is a bit set: 0x1 for red badge, 0x10 for local push. If both are due it is
            // 0x11; if only local push is due it is 0x10.
            requestResult.result = localPushDue ? redBadgeFlag | 0x10 : redBadgeFlag;
        }
        // 3. 不需要请求且不忽略频控时,只安排下次请求
        if (!requestResult.isRequest() && !ignoreFrequencyControl) {
            PullLogger.info(LOG_TAG, "not requestPullInternal in " + this.pullConfiguration.getProcessName() + " process because " + requestResult.reason);
            scheduleNextRequest(!requestResult.needRequestRedBadge(), !requestResult.needRequestLocalPush());
        } else {
            PullLogger.info(LOG_TAG, "requestPullInternal in " + this.pullConfiguration.getProcessName() + " process");
            //4 未激活时,若已拿到DID则更新为激活
            if (!this.pullConfiguration.isActive()) {
                String did = DeviceIdProvider.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(did)) {
                    PullLogger.info(LOG_TAG, "requestPullInternal in " + this.pullConfiguration.getProcessName() + " process: update isActive from false to true , and change did from " + this.pullConfiguration.getDid() + " to " + did);
                    this.pullConfiguration.setIsActive(true);
                    this.pullConfiguration.setDid(did);
                }
            }

            boolean needHitRedBadge = requestResult.needRequestRedBadge();
            boolean needHitLocalPush = requestResult.needRequestLocalPush();
            //5.2 本地push需要端智能允许
            if (needHitLocalPush) {
                // When client intelligence is on and the client is not high-CTR, local push is
                // skipped for this request.
                ClientIntelligenceLocalPushServiceImpl clientIntelligenceService = (ClientIntelligenceLocalPushServiceImpl) PullManager.getInstance().getClientIntelligenceService();
                if (!clientIntelligenceService.settings.enableClientIntelligenceLocalPush) {
                    PullLogger.info("ClientIntelligenceLocalPushServiceImpl", "allow request local push because enableClientIntelligenceLocalPush is false");
                    needHitLocalPush = true;
                } else if (!clientIntelligenceService.clientStatusService.curIsHighCtr()) {
                    int checkTimes = clientIntelligenceService.hasTryCheckClientStatusTimes;
                    if (checkTimes > 0) {
                        PullLogger.info("ClientIntelligenceLocalPushServiceImpl", "not allow request local push because cur is not  High Ctr,and not check client status because mHasTryCheckClientStatusTimes is   " + clientIntelligenceService.hasTryCheckClientStatusTimes);
                    } else {
                        // hasTryCheckClientStatusTimes is raised from 0 to 1 only here, so this
                        // path schedules at most one delayed client status check on the other
                        // service's handler. Removing the message first keeps only one of them
                        // pending.
                        checkTimes++;
                        clientIntelligenceService.hasTryCheckClientStatusTimes = checkTimes;
                        PullLogger.info("ClientIntelligenceLocalPushServiceImpl", "not allow request local push because cur is not  High Ctr, check client status after " + clientIntelligenceService.settings.checkClientStatusDelay + " mill");
                        clientIntelligenceService.handler.removeMessages(2091561);
                        clientIntelligenceService.handler.sendEmptyMessageDelayed(2091561, clientIntelligenceService.settings.checkClientStatusDelay);
                    }
                    needHitLocalPush = false;
                } else {
                    PullLogger.info("ClientIntelligenceLocalPushServiceImpl", "allow request local push because cur is High Ctr");
                    needHitLocalPush = true;
                }
            }
            // requestFlag keeps only the strategy bits of the parts actually requested: 0x1010 for
            // local push and 0x101 for red badge.
            int requestFlag = 0;
            long lastRequestTime = 0;
            long lastExpectRequestTime = 0;
            //6.1 只在命中的情况下写数值
            if (needHitLocalPush) {
                requestFlag |= (PullManager.getInstance().getSettingsService().getCurrentApiStrategy() & 0x1010);
                lastRequestTime = PullManager.getInstance().getSettingsService().lastLocalPushRequestTime;
                lastExpectRequestTime = 0 == PullManager.getInstance().getSettingsService().lastLocalPushRequestTime ? 0 : PullManager.getInstance().getSettingsService().lastLocalPushRequestTime + PullManager.getInstance().getSettingsService().localPushRequestInterval * 1000;
            }
            // When both parts are requested, the red badge times overwrite the local push ones, so
            // the request event reports the red badge's last and expected times.
            if (needHitRedBadge) {
                requestFlag |= (PullManager.getInstance().getSettingsService().getCurrentApiStrategy() & 0x101);
                lastRequestTime = PullManager.getInstance().getSettingsService().lastRedBadgeRequestTime;
                lastExpectRequestTime = 0 == PullManager.getInstance().getSettingsService().lastRedBadgeRequestTime ? 0 : PullManager.getInstance().getSettingsService().lastRedBadgeRequestTime + PullManager.getInstance().getSettingsService().redBadgeRequestInterval * 1000;
            }
            if (0 == requestFlag) {
                requestResult.result = -1;
                requestResult.reason = "not request because needRequestLocalPush is false and needRequestRedBadge is false";
            } else {
                // The wall-clock time doubles as the request id, and it is passed through to
                // events and stored on each returned push.
                requestResult.requestId = System.currentTimeMillis();
                this.doRequest(requestFlag, requestResult.requestId, lastRequestTime, lastExpectRequestTime, needHitRedBadge, needHitLocalPush);
            }
        }
        return requestResult;
    }

    /**
     * Posts the next request message for each selected part from its last request time and
     * interval (seconds, multiplied by 1000). A computed delay of 0 posts nothing for that part.
     */
    public final void scheduleNextRequest(boolean scheduleForRedBadge, boolean scheduleForLocalPush) {
        long curTime = System.currentTimeMillis();
        long expectNextRequestRedBadgeInterval = 0;
        long expectNextRequestLocalPushInterval = 0;
        PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        if (scheduleForRedBadge) {
            long lastRedBadgeTime = pullSettings.lastRedBadgeRequestTime;
            long redBadgeInterval = pullSettings.redBadgeRequestInterval * 1000L;
            long expectNextRequestTime = lastRedBadgeTime + redBadgeInterval;
            expectNextRequestRedBadgeInterval = redBadgeInterval;
            //还没到请求的时间，建立真实的过期时间
            if (curTime < expectNextRequestTime) {
                // Example: last 1000000 ms, interval 600 s gives a due time of 1600000. At 1300000
                // the delay is 300000 ms.
                expectNextRequestRedBadgeInterval = expectNextRequestTime - curTime;
            }
            //已到请求时间且间隔与上次时间都有效，不再安排
            else if (redBadgeInterval > 0L && lastRedBadgeTime > 0L) {
                // If the due time has already passed while both the last time and the interval are
                // set, nothing is posted for this part.
                expectNextRequestRedBadgeInterval = 0;
            }
        }
        if (scheduleForLocalPush) {
            long lastLocalPushTime = pullSettings.lastLocalPushRequestTime;
            long localPushInterval = pullSettings.localPushRequestInterval * 1000L;
            long expectNextRequestTime = lastLocalPushTime + localPushInterval;
            // If the last time is 0 the due time equals the interval, which has normally already
            // passed, so the full interval is used as the delay.
            expectNextRequestLocalPushInterval = localPushInterval;
            //还没到请求的时间，建立真实的过期时间
            if (curTime < expectNextRequestTime) {
                expectNextRequestLocalPushInterval = expectNextRequestTime - curTime;
            }
            //已到请求时间且间隔与上次时间都有效，不再安排
            else if (localPushInterval > 0L && lastLocalPushTime > 0L) {
                expectNextRequestLocalPushInterval = 0;
            }
        }

        // Delays that agree after integer division by 10 share one message. Example: 300004 and
        // 300009 both give 30000, so a single MSG_REQUEST_PULL_INTERNAL is sent after 300004 ms.
        if (expectNextRequestRedBadgeInterval > 0 && expectNextRequestLocalPushInterval > 0 && expectNextRequestRedBadgeInterval / 10 == expectNextRequestLocalPushInterval / 10) {
            PullLogger.info(LOG_TAG, "start next request task in " + this.pullConfiguration.getProcessName() + " process after " + expectNextRequestRedBadgeInterval + " mill because expectNextRequestRedBadgeInterval == expectNextRequestLocalPushInterval");
            this.handler.sendEmptyMessageDelayed(MSG_REQUEST_PULL_INTERNAL, expectNextRequestRedBadgeInterval);
        } else {
            if (expectNextRequestRedBadgeInterval > 0) {
                PullLogger.info(LOG_TAG, "start next request task in " + this.pullConfiguration.getProcessName() + " process after " + expectNextRequestRedBadgeInterval + " mill for RedBadge");
                this.handler.sendEmptyMessageDelayed(MSG_REQUEST_PULL_INTERNAL_RED_BADGE, expectNextRequestRedBadgeInterval);
            }
            if (expectNextRequestLocalPushInterval > 0) {
                PullLogger.info(LOG_TAG, "start next request task in " + this.pullConfiguration.getProcessName() + " process after " + expectNextRequestLocalPushInterval + " mill for LocalPush");
                this.handler.sendEmptyMessageDelayed(MSG_REQUEST_PULL_INTERNAL_LOCAL_PUSH, expectNextRequestLocalPushInterval);
            }
        }
    }

    //先上报本次请求参数,再请求pull_compose_data接口并处理结果
    public final void doRequest(int requestFlag, final long requestId, long lastRequestTime, long expectRequestTime, final boolean needHitRedBadge, final boolean needHitLocalPush) {
        //2. 开始一次请求
        // 2.1 上报本次请求的参数
        PullRedBadgeComposer redBadgeComposer = PullManager.getInstance().getRedBadgeComposer();
        // Runs on the caller's thread, normally pullThread. The network post is synchronous, and
        // any throwable from building the body through handling the response takes the failure
        // branch.
        final PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        PullEventReporter eventReporter = PullManager.getInstance().getEventReporter();
        PullEventReporterImpl eventReporterImpl = (PullEventReporterImpl) eventReporter;
        JSONObject requestEvent = new JSONObject();
        eventReporterImpl.add(requestEvent, "pull_id", this.pullStartTime);
        eventReporterImpl.add(requestEvent, "request_id", requestId);
        eventReporterImpl.add(requestEvent, "last_request_time", String.valueOf(lastRequestTime));
        eventReporterImpl.add(requestEvent, "expect_cur_request_time", String.valueOf(expectRequestTime));
        eventReporterImpl.add(requestEvent, "client_time", System.currentTimeMillis());
        eventReporterImpl.add(requestEvent, "is_foreground", !this.inBackground ? 1 : 0);
        eventReporterImpl.add(requestEvent, "is_active", this.pullConfiguration.isActive() ? 1 : 0);
        eventReporterImpl.add(requestEvent, "scene_id", this.pullConfiguration.getSceneId());
        eventReporterImpl.add(requestEvent, "trigger_type", pullSettings.getTriggerType());
        eventReporterImpl.add(requestEvent, "api_strategy", requestFlag);
        // 异步获取端上特征后上报
        PushServiceManager.get().getPushExternalService().getClientFeatureService().getClientFeatureAsync(new PullEventServiceImpl$1(eventReporterImpl, requestEvent));
        int isBackground = this.inBackground ? 1 : 0;
        //3 . 在基于上述参数的基础上合成请求参数及红点参数
        PullRequestServiceImpl requestService = (PullRequestServiceImpl) redBadgeComposer;
        // Common params come first. The scene, device and strategy values then put into the map go
        // into the URL query, which is why needCommonParams is turned off below.
        Map<String, String> params = ((PullParamsProvider) AppContextHolder.getInstance().getParamsProvider()).getCommonParams(null);
        PullConfiguration configuration = ((PullServiceImpl) PullManager.getInstance().getPullService()).pullConfiguration;
        params.put("scene_id", String.valueOf(configuration.getSceneId()));
        params.put("pull_aid_and_dids", configuration.getPullAidAndDids());
        String did = configuration.getDid();
        if (!TextUtils.isEmpty(did)) {
            params.put("device_id", did);
        }
        params.put("api_strategy", String.valueOf(requestFlag));
        PullSettings strategyPullSettings = PullManager.getInstance().getSettingsService();
        configuration.getSceneId();
        params.put("red_badge_strategy", strategyPullSettings.strategySettings.getRedBadgeStrategy());
        params.put("pull_id", String.valueOf(((PullServiceImpl) PullManager.getInstance().getPullService()).pullStartTime));
        params.put("is_background", String.valueOf(isBackground));
        PushContext pushContext = AppContextHolder.getInstance().getConfiguration().pushContext;
        // Debug builds always report is_background as 1, overriding the real state set just above.
        if (pushContext.isDebug) {
            params.put("debug_mode", "true");
            params.put("is_background", "1");
        }
        // 系统属性log.tag.push.debug_mode只读取一次并缓存
        if (ProcessUtils.debugMode == -1) {
            String debugMode = SystemPropertiesReader.getInstance().get("log.tag.push.debug_mode");
            if (TextUtils.isEmpty(debugMode)) {
                ProcessUtils.debugMode = 0;
            } else {
                try {
                    // Parsing happens once per process. An empty or non-numeric property stores 0,
                    // and only a value of exactly 1 turns on debug_mode.
                    ProcessUtils.debugMode = Integer.parseInt(debugMode);
                } catch (Throwable throwable) {
                    ProcessUtils.debugMode = 0;
                }
            }
        }
        if (ProcessUtils.debugMode == 1) {
            params.put("debug_mode", "true");
        }
        String baseUrl = PullUrlBuilder.buildUrl("/cloudpush/pull_compose_data/");
        CvAssetWrapper.Options options = new CvAssetWrapper.Options();
        options.needCommonParams = false;
        String url = ProcessUtils.addUrlParams(baseUrl, params);
        //4. 开始请求网络,并进行校验
        try {
            JSONObject data = new JSONObject();
            // The red_badge part of the form body is composed for the scene. Its second argument
            // is true when this is not a worker process.
            data.put("red_badge", requestService.composeRedBadgeParams(configuration.getSceneId(), !PushServiceManager.get().getPushExternalService().curIsWorkerProcess(pushContext.context)));
            ArrayList<Pair<String, String>> formParams = new ArrayList<>();
            formParams.add(new Pair<>("data", data.toString()));
            CvAssetWrapper client = CvAssetWrapper.INSTANCE;
            ProcessUtils.buildRequestHeaders((Map) null);
            String response = client.post(url, formParams, null, options);
            final PullResponseBody pullBody = new PullResponseBody(response, requestId);
            PullLogger.info(LOG_TAG, "doRequest success in " + this.pullConfiguration.getProcessName() + " process , response is " + pullBody.responseStr);
            // The ab_version from the response is saved before anything else, so pushes shown
            // later carry it in their event extras.
            pullSettings.localSettings.setAbVersion(pullBody.abVersion);
            //5. 上报请求成功
            long lastRequestRedBadgeTime = pullSettings.lastRedBadgeRequestTime;
            PullEventReporter successReporter = PullManager.getInstance().getEventReporter();
            ((PullEventReporterImpl) successReporter).reportRequestResult(this.pullStartTime, requestId, String.valueOf(lastRequestRedBadgeTime), !this.inBackground ? 1 : 0, this.pullConfiguration.isActive() ? 1 : 0, 1, "success", this.pullConfiguration.getSceneId(), pullSettings.getTriggerType(), requestFlag);
            //6.请求成功后,进行一些本地信息更新
            long curTime = System.currentTimeMillis();
            if (needHitRedBadge) {
                // The part-specific interval wins. A value of 0 or below falls back to the general
                // requestInterval. Both are stored in seconds, because readers multiply by 1000.
                pullSettings.lastRedBadgeRequestTime = curTime;
                long redBadgeInterval = pullBody.redBadgeRequestInterval;
                if (redBadgeInterval <= 0L) {
                    redBadgeInterval = pullBody.requestInterval;
                }
                pullSettings.redBadgeRequestInterval = redBadgeInterval;
                pullSettings.localSettings.setLastRedBadgeRequestTime(pullSettings.lastRedBadgeRequestTime);
                pullSettings.localSettings.setRedBadgeRequestInterval(redBadgeInterval);
                PullLogger.info("PullSettingsService", "[onRequestSuccess] set  RedBadgeRequestInterval to " + redBadgeInterval);
            }
            if (needHitLocalPush) {
                pullSettings.lastLocalPushRequestTime = curTime;
                long localPushInterval = pullBody.localPushRequestInterval;
                if (localPushInterval <= 0L) {
                    localPushInterval = pullBody.requestInterval;
                }
                pullSettings.localPushRequestInterval = localPushInterval;
                pullSettings.localSettings.setLastLocalPushRequestTime(pullSettings.lastLocalPushRequestTime);
                pullSettings.localSettings.setLocalPushRequestInterval(localPushInterval);
                PullLogger.info("PullSettingsService", "[onRequestSuccess] set  LocalPushRequestInterval to " + localPushInterval);
            }
            // The red badge is handled before signature verification, so it is shown even when the
            // push bodies below are discarded.
            this.tryShowRedBadge(pullBody.redBadgeBody, false);

            // 8. 进行验签
            String originPushStr = pullBody.originPushStr;
            // Verification is skipped only when the response allows skipping and the app runs in
            // debug; in every other case the signed string must be present and pass verifySign.
            if (!pullBody.allowSkipVerifySign || !AppContextHolder.getInstance().getConfiguration().pushContext.isDebug) {
                if (TextUtils.isEmpty(originPushStr)) {
                    PullLogger.error(LOG_TAG, "discard cur push body because pullBody.originPushStr is empty");
                    scheduleNextRequest(needHitRedBadge, needHitLocalPush);
                    return;
                }
                String contentData = pullBody.originPushStr;
                String signature = pullBody.signature;
                boolean verifySignResult = PushServiceManager.get().getIAllianceService().verifySign(contentData, signature);
                if (!verifySignResult) {
                    PullLogger.error(LOG_TAG, "verifySign failed,contentData is " + contentData + " originPushStr is  signature is " + signature);
                } else {
                    PullLogger.info(LOG_TAG, "verifySign success,contentData is " + contentData + " originPushStr is  signature is " + signature);
                }
                // A failed verification drops every push in this response but still schedules the
                // next request with the updated times.
                if (!verifySignResult) {
                    PullLogger.error(LOG_TAG, "discard cur push body because pullBody.originPushStr is empty");
                    scheduleNextRequest(needHitRedBadge, needHitLocalPush);
                    return;
                }
            }

            // 9. 解析push消息并尝试设置定时器显示
            List<JSONObject> pushBodyJsonObjectList = pullBody.pushBodies;
            PullLogger.info(LOG_TAG, "verifySign success , start parse push data , push count is  " + pushBodyJsonObjectList.size());
            if (pushBodyJsonObjectList.size() > 0) {
                // Links each push to the next. For pushes A, B and C, A gets next_rule_id = B.id
                // and B gets C.id, both with the same next_push_show_interval in ms. B and C are
                // stored in pushBodyByRuleId, and C gets no next_rule_id here.
                for (int i = 0; i < pushBodyJsonObjectList.size() - 1; i++) {
                    JSONObject cur = pushBodyJsonObjectList.get(i);
                    JSONObject next = pushBodyJsonObjectList.get(i + 1);
                    long nextPushShowIntervalInMill = pullBody.nextPushShowInterval * 1000;
                    try {
                        cur.put("next_push_show_interval", nextPushShowIntervalInMill);
                        cur.put("next_rule_id", next.optLong("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.pushBodyByRuleId.put(next.optLong("id"), next);
                }
                JSONObject firstPushItem = pushBodyJsonObjectList.get(0);
                Message message = this.handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_INTERNAL, firstPushItem);
                // Only the first push is posted now; the others follow through
                // showLocalPushInternalNow's chaining.
                this.handler.sendMessage(message);
            }

            // 10. 安排下次拉取任务
            this.scheduleNextRequest(needHitRedBadge, needHitLocalPush);
        } catch (Throwable throwable) {
            // The failure report uses the same fields as the success report, with a result of 0
            // and the throwable's message.
            if (throwable instanceof PullNetworkException) {
                PullNetworkException networkException = (PullNetworkException) throwable;
            }
            String errlog = throwable.getMessage();
            long lastRequestRedBadgeTime = pullSettings.lastRedBadgeRequestTime;
            PullEventReporter failReporter = PullManager.getInstance().getEventReporter();
            ((PullEventReporterImpl) failReporter).reportRequestResult(pullStartTime, requestId, String.valueOf(lastRequestRedBadgeTime), !this.inBackground ? 1 : 0, this.pullConfiguration.isActive() ? 1 : 0, 0, "errorCode:-1 errorMessage:" + errlog, this.pullConfiguration.getSceneId(), pullSettings.getTriggerType(), requestFlag);

            //请求失败后,下次请求间隔延长1800秒
            if (needHitRedBadge) {
                // The in-memory interval that scheduleNextRequest reads below is extended with the
                // persisted one, so the retry it posts comes 1800 seconds past the missed due time.
                pullSettings.redBadgeRequestInterval += 1800L;
                pullSettings.localSettings.setRedBadgeRequestInterval(pullSettings.redBadgeRequestInterval);
            }
            if (needHitLocalPush) {
                // Same extension for local push. The interval is in seconds, so the stored value
                // grows by 1800 on each failure in a row.
                pullSettings.localPushRequestInterval += 1800L;
                pullSettings.localSettings.setLocalPushRequestInterval(pullSettings.localPushRequestInterval);
            }
            // 尝试展示缓存的红点
            RedBadgeBody body = null;
            // This is the body saved by tryShowRedBadge when allowReUse was 1. Passing fromCache
            // true keeps it from being saved again.
            String cachedRedBadge = pullSettings.localSettings.getRedBadgeBody();
            if (!TextUtils.isEmpty(cachedRedBadge)) {
                try {
                    body = new RedBadgeBody(new JSONObject(cachedRedBadge));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            if (body != null) {
                tryShowRedBadge(body, true);
            }

            PullLogger.info(LOG_TAG, "request failed, sendDelayTask  for retry");
            // Scheduling uses the extended intervals but the unchanged last request times, since
            // only a success updates those times.
            this.scheduleNextRequest(needHitRedBadge, needHitLocalPush);
            PullLogger.error("PullRequestServiceImpl", "request pull failed, error is  " + errlog);
            throwable.printStackTrace();
        }
    }

    /**
     * Applies the same background-delay rule as tryShowLocalPush, using the value in seconds from
     * the body. In addition, a fresh body marked allowReUse is saved for replay after a failed
     * request.
     */
    public void tryShowRedBadge(final RedBadgeBody redBadgeBody, boolean fromCache) {
        if (null == redBadgeBody) {
            PullLogger.info(LOG_TAG, "redBadge will not be show in " + this.pullConfiguration.getProcessName() + " process because redBadgeBody is null");
            return;
        }
        PullLogger.info(LOG_TAG, "try tryShowRedBadge in " + this.pullConfiguration.getProcessName() + " process ,redBadgeBody.allowReUse is  " + redBadgeBody.allowReUse);
        // Only bodies with allowReUse 1 are saved, and replays from the cache skip this step.
        if (!fromCache && redBadgeBody.allowReUse == 1) {
            // 允许复用的红点缓存起来,请求失败时再尝试展示
            PullSettings pullSettings = PullManager.getInstance().getSettingsService();
            String redBadgeStr = redBadgeBody.toString();
            if (!TextUtils.isEmpty(redBadgeStr)) {
                pullSettings.localSettings.saveRedBadgeBody(redBadgeStr);
            }
        }
        long showIntervalAfterBackgroundInSecond = redBadgeBody.showIntervalAfterBackground;
        if (showIntervalAfterBackgroundInSecond == -1) {
            PullLogger.info(LOG_TAG, "redBadge tryShow in " + this.pullConfiguration.getProcessName() + " process because cur redBadge allow tryShow on foreground");
            this.showRedBadgeInternalNow(redBadgeBody);
        } else {
            long showIntervalAfterBackgroundInMill = showIntervalAfterBackgroundInSecond * 1000L;
            // Unlike local push, an interval of 0 or any negative value shows the badge at once,
            // even in the foreground.
            if (showIntervalAfterBackgroundInMill <= 0) {
                PullLogger.info(LOG_TAG, "redBadge tryShow in " + this.pullConfiguration.getProcessName() + " process because app is in background and showIntervalAfterBackgroundInMill <= 0");
                this.showRedBadgeInternalNow(redBadgeBody);
            } else {
                if (this.inBackground) {
                    // Example: 60 s required and 45000 ms spent in the background gives a re-check
                    // after 15000 ms through MSG_TRY_SHOW_RED_BADGE_INTERNAL.
                    long curBackGroundInterval = SystemClock.uptimeMillis() - backgroundTime;
                    //当前已经处于后台时间大于要求的时间,进行展示
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLogger.info(LOG_TAG, "redBadge tryShow in " + this.pullConfiguration.getProcessName() + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        this.showRedBadgeInternalNow(redBadgeBody);
                    } else {
                        Message message = handler.obtainMessage(MSG_TRY_SHOW_RED_BADGE_INTERNAL, redBadgeBody);
                        long delay = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLogger.info(LOG_TAG, "redBadge  will tryShow in " + this.pullConfiguration.getProcessName() + " process after  " + delay + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        handler.sendMessageDelayed(message, delay);
                    }
                } else {
                    PullLogger.info(LOG_TAG, "redBadge  not tryShow in " + this.pullConfiguration.getProcessName() + " process because cur redBadge need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    // Parked badges are replayed with fromCache false, so a replayed allowReUse
                    // body is saved again.
                    synchronized (this.pendingRedBadges) {
                        this.pendingRedBadges.add(redBadgeBody);
                    }
                }
            }
        }
    }

    /**
     * Applies the badge count, records the daily show count and reports red_badge_show.
     */
    public final void showRedBadgeInternalNow(RedBadgeBody redBadgeBody) {
        // Counts of 0 or below are skipped, except -1, which is turned into 0 and applied.
        // Example: count 5 applies 5, count 0 does nothing, count -1 applies 0.
        if (redBadgeBody.count <= 0 && redBadgeBody.count != -1) {
            PullLogger.error(LOG_TAG, "showRedBadgeInternalNow, redBadge.count < 0, do nothing");
            return;
        }
        if (redBadgeBody.count == -1)
            redBadgeBody.count = 0;

        PullLogger.info(LOG_TAG, "showRedBadgeInternalNow, ruleId is " + redBadgeBody.ruleId);

        // 更新当天的红点展示记录
        final PullSettings pullSettings = PullManager.getInstance().getSettingsService();
        RedBadgeCount count = pullSettings.getRedBadgeShowRecord();
        // The daily counter restarts when the last show was not today, so the first show of a new
        // day records a count of 1.
        if (!DateUtils.isToday(count.lastShowTime)) {
            count.showCount = 0;
        }
        count.showCount += 1;
        // previousShowTime keeps the time of the show before this one, and the whole record is
        // saved as a string.
        count.previousShowTime = count.lastShowTime;
        count.lastShowTime = System.currentTimeMillis();
        pullSettings.localSettings.saveRedBadgeShowRecord(count.toString());
        PullEventReporter eventReporter = PullManager.getInstance().getEventReporter();
        long requestId = redBadgeBody.json.optLong("request_id");
        long ruleId = redBadgeBody.ruleId;
        int badgeNumber = redBadgeBody.count;
        int triggerType = PullManager.getInstance().getSettingsService().getTriggerType();
        PullEventReporterImpl eventReporterImpl = (PullEventReporterImpl) eventReporter;
        JSONObject showEvent = new JSONObject();
        eventReporterImpl.add(showEvent, "red_badge_is_open", 1);
        eventReporterImpl.add(showEvent, "rule_id", ruleId);
        eventReporterImpl.add(showEvent, "pull_id", this.pullStartTime);
        eventReporterImpl.add(showEvent, "request_id", requestId);
        eventReporterImpl.add(showEvent, "badge_number", badgeNumber);
        eventReporterImpl.add(showEvent, "show_type", "request_v2");
        eventReporterImpl.add(showEvent, "is_foreground", !this.inBackground ? 1 : 0);
        eventReporterImpl.add(showEvent, "is_active", this.pullConfiguration.isActive() ? 1 : 0);
        eventReporterImpl.add(showEvent, "scene_id", this.pullConfiguration.getSceneId());
        eventReporterImpl.add(showEvent, "trigger_type", triggerType);
        eventReporterImpl.reportEvent(false, "red_badge_show", showEvent);
        // The count is applied after the event is sent.
        PushServiceManager.get().getIRedBadgeExternalService().applyCount(AppContextHolder.getInstance().getConfiguration().pushContext.context, redBadgeBody.count);
    }
}
