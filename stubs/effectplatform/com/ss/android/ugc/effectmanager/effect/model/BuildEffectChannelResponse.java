/*
 * Stand-in for the effect manager SDK's channel response builder (no registry serves that SDK): it
 * turns a panel's channel model into the response, each effect given the folder under the effect
 * folder that its package unzips to (its id), and each category its effects.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BuildEffectChannelResponse {
    private final String panel;
    private final String effectDir;

    public BuildEffectChannelResponse(String panel, String effectDir, boolean fromCache) {
        this.panel = panel;
        this.effectDir = effectDir;
    }

    public EffectChannelResponse buildChannelResponse(EffectChannelModel model) {
        EffectChannelResponse response = new EffectChannelResponse();
        response.setPanel(panel);
        Map<String, Effect> byId = new HashMap<>();
        for (Effect effect : model.effects) {
            effect.setUnzipPath(effectDir + File.separator + effect.getId());
            byId.put(effect.getId(), effect);
            response.getAllCategoryEffects().add(effect);
        }
        if (model.category != null) {
            for (EffectCategoryModel category : model.category) {
                EffectCategoryResponse categoryResponse = new EffectCategoryResponse(category.key, category.name);
                if (category.effects != null) {
                    for (String id : category.effects) {
                        Effect effect = byId.get(id);
                        if (effect != null) {
                            categoryResponse.getTotalEffects().add(effect);
                        }
                    }
                }
                response.getCategoryResponseList().add(categoryResponse);
            }
        }
        return response;
    }
}
