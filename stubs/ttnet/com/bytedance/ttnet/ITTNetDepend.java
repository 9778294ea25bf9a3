package com.bytedance.ttnet;

import android.content.Context;

/**
 * Stand-in for what the network SDK asks of its host app (no registry serves that SDK): the context
 * it works in.
 */
public interface ITTNetDepend {
    Context getContext();
}
