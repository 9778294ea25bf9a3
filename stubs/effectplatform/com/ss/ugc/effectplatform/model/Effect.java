/*
 * Stand-in for the effect platform SDK's effect model (no registry serves that SDK): an effect as
 * the effect list returns it, with the members the app reads.
 */
package com.ss.ugc.effectplatform.model;

public class Effect {
    /** The effect's id in the effect list. */
    protected String id;
    /** The effect's extra settings, a JSON text, or null. */
    protected String extra;

    public String getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }
}
