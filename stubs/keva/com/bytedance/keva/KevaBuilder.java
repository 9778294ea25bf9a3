package com.bytedance.keva;

import android.content.Context;

/**
 * Stand-in for the key-value storage SDK's builder (no registry serves the SDK): it keeps the
 * application context under which the SDK's stores would open their files.
 */
public final class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();

    private volatile Context context;

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public KevaBuilder setContext(Context context) {
        this.context = context;
        return this;
    }
}
