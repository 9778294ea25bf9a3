package com.bytedance.memory;

import java.io.File;

/**
 * Stand-in for the memory-monitoring SDK's widget (no registry serves that SDK; it dumps no heap and
 * reports to no server): it tells whether the Java heap in use has reached the settings' share of the
 * heap's limit.
 */
public class MemoryWidget {
    private final g.a.w.f.a config;

    /** dumpDir: where heap dumps would go; the stand-in writes none. */
    public MemoryWidget(g.a.w.f.a config, File dumpDir) {
        this.config = config;
    }

    public boolean reachedTop() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used >= runtime.maxMemory() * config.topRatio;
    }
}
