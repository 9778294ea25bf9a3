/*
 * Stand-in for the effect manager SDK's channel answer (no registry serves that SDK): the server's
 * status code, its message and one panel's channel.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;

public class EffectNetListResponse {
    protected int status_code = -1;
    protected String message;
    protected EffectChannelModel data;

    /** True when the server answered success (0) with a channel that holds its effects. */
    public boolean checkValue() {
        return status_code == 0 && data != null && data.checkValued();
    }

    public EffectChannelModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
