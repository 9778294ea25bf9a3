package net.torsara;

import app.base.common.concurrent.task.NamedRunnable;

/**
 * Task that calls flush on its owner.
 */
public class FlushTask extends NamedRunnable {

    public final Throttler owner;

    public FlushTask(Throttler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each run flushes the same owner. The task keeps no state of its own.
        owner.flush();
    }
}
