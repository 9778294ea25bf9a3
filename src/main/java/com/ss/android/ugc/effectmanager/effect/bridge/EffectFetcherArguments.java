/*
 * Groups an effect, a list of effect ids and a channel string into one mutable holder; the
 * constructor stores the given references as they are.
 */
package com.ss.android.ugc.effectmanager.effect.bridge;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectFetcherArguments {
    public String channel;
    public List<String> effectIds;
    public Effect effect;

    public EffectFetcherArguments(Effect effect, List<String> list, String str) {
        this.effect = effect;
        this.effectIds = list;
        this.channel = str;
    }
}
