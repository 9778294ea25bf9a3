/*
 * Holds the settings of a public amazing-effect filter as plain public fields, with defaults set
 * in the constructor and the filter type fixed to AmazingEffect.
 */
package com.ss.android.vesdk.filterparam.pub;

import com.ss.android.ttve.common.TEDefine;

public class VEAmazingFilter extends VEFilter {

    public String param;
    public String res;
    public long flag;
    public long effectStartOffset;
    public long effectEndOffset;
    public AmazingEffectMode amazingEffectMode;
    public long renderIndex;

    public enum AmazingEffectMode {
        Canvas,
        Default,
        MixedAll,
        VideoFrame
    }

    public VEAmazingFilter() {
        this.amazingEffectMode = AmazingEffectMode.Default;
        this.effectStartOffset = 0;
        this.effectEndOffset = 0;
        this.flag = 0;
        this.param = "";
        // A new filter gets -1 here rather than 0, so an unassigned render index is distinct from
        // index zero.
        this.renderIndex = -1;
        this.res = "";

        this.filterType = TEDefine.TEPublicFilter.AmazingEffect;
    }
}
