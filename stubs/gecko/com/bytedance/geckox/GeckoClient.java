package com.bytedance.geckox;

import android.util.Pair;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the resource-update SDK's client (no registry serves that SDK, and its server can't
 * be reached): made from its configuration a_4, which it keeps. a(group, channels, params) checks the
 * channels for updates: with no update server the listener hears the check start, then fail for every
 * requested channel.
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
        listener.onStart();
        Map<String, List<Pair<String, Long>>> requested = new HashMap<>();
        for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : channels.entrySet()) {
            List<Pair<String, Long>> pairs = new ArrayList<>();
            for (CheckRequestBodyModel.TargetChannel target : entry.getValue()) {
                pairs.add(new Pair<>(target.channel, (Long) null));
            }
            requested.put(entry.getKey(), pairs);
        }
        listener.onCheckUpdateFailed(requested, new IllegalStateException("no update server"));
    }
}
