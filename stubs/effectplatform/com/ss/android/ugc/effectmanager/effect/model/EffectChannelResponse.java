/*
 * Stand-in for the effect manager SDK's channel response (no registry serves that SDK): one panel's
 * effects and its categories, as the channel tasks hand them on.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectChannelResponse {
    private String panel;
    private final List<Effect> allCategoryEffects = new ArrayList<>();
    private final List<EffectCategoryResponse> categoryResponseList = new ArrayList<>();

    public String getPanel() {
        return panel;
    }

    public void setPanel(String panel) {
        this.panel = panel;
    }

    public List<Effect> getAllCategoryEffects() {
        return allCategoryEffects;
    }

    public List<EffectCategoryResponse> getCategoryResponseList() {
        return categoryResponseList;
    }
}
