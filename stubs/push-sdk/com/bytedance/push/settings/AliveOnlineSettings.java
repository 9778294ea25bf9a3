package com.bytedance.push.settings;

import android.content.Context;

/**
 * Stand-in for the push SDK's keep-alive settings (no registry serves that SDK, and its server
 * can't be reached): four switches that the app sets at its start, kept in memory.
 */
public class AliveOnlineSettings {
    private volatile boolean a;
    private volatile boolean b;
    private volatile boolean c;
    private volatile boolean d;

    public AliveOnlineSettings(Context context) {
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }

    public void c(boolean value) {
        c = value;
    }

    public void d(boolean value) {
        d = value;
    }
}
