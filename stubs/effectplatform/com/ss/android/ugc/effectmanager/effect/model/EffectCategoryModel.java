/*
 * Stand-in for the effect manager SDK's category model (no registry serves that SDK): a category's
 * key, its shown name and the ids of its effects.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.List;

public class EffectCategoryModel {
    protected String key;
    protected String name;
    protected List<String> effects;
}
