/*
 * Stand-in for the effect manager SDK's effect model (no registry serves that SDK): the older name
 * of the effect platform's model, which it extends.
 */
package com.ss.android.ugc.effectmanager.effect.model;

public class Effect extends com.ss.ugc.effectplatform.model.Effect {
}
