package com.bytedance.push.settings;

import android.content.Context;

/**
 * Stand-in for the push SDK's online settings (no registry serves that SDK, and its server can't be
 * reached): the values its server would send. None arrives, so each stays at 0.
 */
public class PushOnlineSettings {
    public PushOnlineSettings(Context context) {
    }

    public int C() {
        return 0;
    }

    /** Whether process statistics are sent. */
    public boolean l() {
        return false;
    }

    /** The delay of the push start once a device id is known, in milliseconds. */
    public long i() {
        return 0;
    }
}
