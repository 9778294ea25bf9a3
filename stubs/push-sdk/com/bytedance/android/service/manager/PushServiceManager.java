package com.bytedance.android.service.manager;

import com.bytedance.android.service.manager.push.trace.PushTraceSceneType;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's service manager (no registry serves that SDK, and its server can't
 * be reached): get() gives the one manager; its external service's event sender hands each event,
 * from whatever process, to the usage log (g.a.h.a). Its other services (trace, alliance, pull,
 * statistics) work in memory, as each says.
 */
public final class PushServiceManager {
    private static final PushServiceManager INSTANCE = new PushServiceManager();

    private final PushExternalService externalService = new PushExternalService();
    private final PushTraceExternalService traceService = new PushTraceExternalService();
    private final IAllianceService allianceService = new IAllianceService();
    private final PullExternalService pullService = new PullExternalService();
    private final IPushStatisticsExternalService statisticsService = new IPushStatisticsExternalService();

    public static PushServiceManager get() {
        return INSTANCE;
    }

    public PushExternalService getPushExternalService() {
        return externalService;
    }

    public PushTraceExternalService getPushTraceExternalService() {
        return traceService;
    }

    public IAllianceService getIAllianceService() {
        return allianceService;
    }

    public PullExternalService getPullExternalService() {
        return pullService;
    }

    public IPushStatisticsExternalService getIPushStatisticsExternalService() {
        return statisticsService;
    }

    /** The trace of the push start: each scene's entered nodes, in order, in memory. */
    public static final class PushTraceExternalService {
        private final java.util.Map<PushTraceSceneType, TraceScene> scenes = new java.util.concurrent.ConcurrentHashMap<>();

        public TraceScene getTraceScene(PushTraceSceneType type) {
            TraceScene scene = scenes.get(type);
            if (scene == null) {
                scenes.putIfAbsent(type, new TraceScene());
                scene = scenes.get(type);
            }
            return scene;
        }
    }

    public static final class TraceScene {
        public final java.util.List<String> nodes = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void enterNode(String node, String description) {
            nodes.add(node);
        }
    }

    /**
     * The alliance (app wake-up) service: with no other app to wake or be woken by, it keeps the
     * app id it was started with, and a task waiting for process isolation runs at once.
     */
    public static final class IAllianceService {
        public volatile String appId;

        public void onApplicationInit(String appId, android.app.Application application) {
            this.appId = appId;
        }

        public void doAfterProcessIsolationProtected(Runnable task) {
            task.run();
        }
    }

    /** The pull service of the smp process: with no server, its start only records that it ran. */
    public static final class PullExternalService {
        public volatile boolean initialized;

        public void initOnApplication() {
            initialized = true;
        }
    }

    /** The external statistics service: not in this build, so the start-up's own statistics run. */
    public static final class IPushStatisticsExternalService {
        public boolean isEnablePushStatistics() {
            return false;
        }

        public void onProcessStart() {
        }
    }

    public static final class PushExternalService {
        private final MultiProcessEventSenderService eventSender = new MultiProcessEventSenderService();
        private final IMultiProcessMonitor monitor = new IMultiProcessMonitor();

        public IMultiProcessMonitor getIMultiProcessMonitor() {
            return monitor;
        }

        public MultiProcessEventSenderService getMultiProcessEventSenderService() {
            return eventSender;
        }
    }

    /** The monitor of the app's processes: it keeps the application it watches. */
    public static final class IMultiProcessMonitor {
        public volatile android.app.Application application;

        public void init(android.app.Application application) {
            this.application = application;
        }
    }

    public static final class MultiProcessEventSenderService {
        public void onEventV3(String event, JSONObject params) {
            g.a.h.a.a(event, params);
        }
    }
}
