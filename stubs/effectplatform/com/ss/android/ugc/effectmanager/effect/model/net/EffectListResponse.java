/*
 * Stand-in for the effect manager SDK's effect list answer (no registry serves that SDK): the
 * server's status code, its message and the effects asked for by id.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectListResponse {
    protected int status_code = -1;
    protected String message;
    protected List<Effect> data;

    /** True when the server answered success (0) with a list. */
    public boolean checkValue() {
        return status_code == 0 && data != null;
    }

    public List<Effect> getData() {
        return data;
    }
}
