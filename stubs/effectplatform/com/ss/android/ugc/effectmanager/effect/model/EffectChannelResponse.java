/*
 * Stand-in for the effect manager SDK's channel response (no registry serves that SDK): the event
 * that carries it reads none of its members.
 */
package com.ss.android.ugc.effectmanager.effect.model;

public class EffectChannelResponse {
}
