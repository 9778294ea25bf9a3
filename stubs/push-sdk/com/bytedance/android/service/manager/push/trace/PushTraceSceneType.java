package com.bytedance.android.service.manager.push.trace;

/**
 * Stand-in for the push SDK's trace scenes (no registry serves that SDK): the scenes whose nodes
 * are traced.
 */
public enum PushTraceSceneType {
    ALLIANCE_WAKEUP
}
