/*
 * Stand-in for the effect manager SDK's channel model (no registry serves that SDK): one panel's
 * effects as the server lists them, with its categories, each naming its effects by id.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.List;

public class EffectChannelModel {
    protected String version;
    protected String panel;
    protected List<Effect> effects;
    protected List<EffectCategoryModel> category;

    /** True when the channel holds its effect list. */
    public boolean checkValued() {
        return effects != null;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public List<EffectCategoryModel> getCategory() {
        return category;
    }
}
