package com.bytedance.apm.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.memory.MemoryWidget;

import app.monitor.core.ApmStartTask;
import g.a.f.v.c;

/**
 * Stand-in for the performance-monitoring SDK's delegate (no registry serves that SDK, and its server
 * can't be reached). a(config) takes the host's start settings; once the SDK's entry (g.a.f.b) is set
 * up too, the start task (ApmStartTask) runs once on the main thread: d() decides whether this process
 * is monitored (i_2), c() starts the activity tracker and the memory widgets, whose "reach_top_java"
 * goes to the host's message listener. Nothing is reported to a server.
 */
public class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();

    public boolean i_2;
    private c config;
    private boolean posted;

    public static ApmDelegate a() {
        return INSTANCE;
    }

    public void a(c startConfig) {
        synchronized (this) {
            config = startConfig;
        }
        startIfReady();
    }

    /** Posts the start task once both the entry's set-up and the start settings are in. */
    public void startIfReady() {
        synchronized (this) {
            if (posted || config == null || g.a.f.b.a().context == null) {
                return;
            }
            posted = true;
        }
        new Handler(Looper.getMainLooper()).post(new ApmStartTask(this));
    }

    /** Only the main process (a name without ":") is monitored. */
    public void d() {
        i_2 = config.process == null || !config.process.contains(":");
    }

    public void c() {
        Context context = g.a.f.b.a().context;
        if (config.lifecycle != null && context instanceof Application) {
            config.lifecycle.a((Application) context);
        }
        for (MemoryWidget widget : config.widgets) {
            if (widget.reachedTop() && config.messageListener != null) {
                config.messageListener.a("reach_top_java");
            }
        }
        long uid = config.userIdSource == null ? 0L : config.userIdSource.a();
        Log.i("Apm", "started in " + config.process + " for user " + uid);
    }
}
