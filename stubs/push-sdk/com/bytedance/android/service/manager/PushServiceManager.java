package com.bytedance.android.service.manager;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's service manager (no registry serves that SDK, and its server can't
 * be reached): get() gives the one manager; its external service's event sender hands each event,
 * from whatever process, to the usage log (g.a.h.a).
 */
public final class PushServiceManager {
    private static final PushServiceManager INSTANCE = new PushServiceManager();

    private final PushExternalService externalService = new PushExternalService();

    public static PushServiceManager get() {
        return INSTANCE;
    }

    public PushExternalService getPushExternalService() {
        return externalService;
    }

    public static final class PushExternalService {
        private final MultiProcessEventSenderService eventSender = new MultiProcessEventSenderService();

        public MultiProcessEventSenderService getMultiProcessEventSenderService() {
            return eventSender;
        }
    }

    public static final class MultiProcessEventSenderService {
        public void onEventV3(String event, JSONObject params) {
            g.a.h.a.a(event, params);
        }
    }
}
