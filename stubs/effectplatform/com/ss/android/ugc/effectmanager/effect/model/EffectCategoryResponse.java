/*
 * Stand-in for the effect manager SDK's category of a channel answer (no registry serves that SDK):
 * its key, shown name and effects.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryResponse {
    private final String key;
    private final String name;
    private final List<Effect> totalEffects = new ArrayList<>();

    public EffectCategoryResponse(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<Effect> getTotalEffects() {
        return totalEffects;
    }
}
