package com.bytedance.crash.ensure;

import com.bytedance.services.apm.api.IEnsure;

/**
 * Stand-in for the crash-reporting SDK's ensure service (under the name the app imports; no registry
 * serves that SDK): the IEnsure that the app registers with the performance monitor.
 */
public class EnsureInitInner$1 implements IEnsure {
}
