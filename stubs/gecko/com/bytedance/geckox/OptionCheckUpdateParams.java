package com.bytedance.geckox;

import com.bytedance.geckox.listener.GeckoUpdateListener;

/**
 * Stand-in for the resource-update SDK's options of one update check (no registry serves that SDK):
 * the listener told of its progress and whether checks are throttled.
 */
public class OptionCheckUpdateParams {
    private GeckoUpdateListener listener;
    private boolean enableThrottle = true;

    public GeckoUpdateListener getListener() {
        return listener;
    }

    public OptionCheckUpdateParams setListener(GeckoUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        this.enableThrottle = enableThrottle;
        return this;
    }
}
