package com.bytedance.geckox;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the resource-update SDK's client (no registry serves that SDK, and its server can't
 * be reached): made from its configuration a_4, which it keeps. a(group, channels, params) checks the
 * channels for updates: with no update server each channel's check fails, then the check finishes.
 */
public class GeckoClient {
    public final GeckoConfig a_4;

    public GeckoClient(GeckoConfig config) {
        this.a_4 = config;
    }

    public void a(String group, Map<String, List<CheckRequestBodyModel.TargetChannel>> channels,
                  OptionCheckUpdateParams params) {
        GeckoUpdateListener listener = params.getListener();
        if (listener == null) {
            return;
        }
        for (List<CheckRequestBodyModel.TargetChannel> targets : channels.values()) {
            for (CheckRequestBodyModel.TargetChannel target : targets) {
                listener.a(target.channel, new IllegalStateException("no update server"));
            }
        }
        listener.a();
    }
}
