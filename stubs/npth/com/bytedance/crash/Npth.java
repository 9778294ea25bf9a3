package com.bytedance.crash;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash-reporting SDK's entry class (no registry serves that SDK, and its crash
 * server can't be reached): it records what the host hands it (the application, the data to attach
 * to each kind of crash, the common parameters) and reports nothing.
 */
public final class Npth {
    private static Application application;
    private static ICommonParams commonParams;
    private static String alogDir;
    private static ALogFlusher alogFlusher;
    private static final Map<CrashType, List<AttachUserData>> ATTACHMENTS = new EnumMap<>(CrashType.class);

    private Npth() {
    }

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized void addAttachUserData(AttachUserData data, CrashType crashType) {
        List<AttachUserData> list = ATTACHMENTS.get(crashType);
        if (list == null) {
            list = new ArrayList<>();
            ATTACHMENTS.put(crashType, list);
        }
        list.add(data);
    }

    /** The three flags ask for Java, native and ANR crash capture, which the stand-in doesn't hook. */
    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        if (application == null && context != null) {
            application = (Application) context.getApplicationContext();
        }
        commonParams = params;
    }

    /** Flushes the host's log before a crash report takes the log files. */
    public interface ALogFlusher {
        void flush();
    }

    /** Records the log folder and flusher that a crash report would collect from; the strategy is only taken. */
    public static synchronized void enableALogCollector(String dir, ALogFlusher flusher, g.a.p.t.b strategy) {
        alogDir = dir;
        alogFlusher = flusher;
    }
}
