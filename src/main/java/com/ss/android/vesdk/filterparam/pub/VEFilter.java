package com.ss.android.vesdk.filterparam.pub;

import com.ss.android.ttve.common.TEDefine;

/**
 * A filter's parameters; each kind sets its filterType.
 */
public class VEFilter {
    public TEDefine.TEPublicFilter filterType;
}
