package app.util3;

import app.monitor2.DebugLogger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads prefix-1, prefix-2 and so on; for example, prefix "io" gives io-1 and io-2. The
 * counter is atomic, so concurrent newThread calls never share a number.
 */
public class NamedThreadFactory implements ThreadFactory {

    public boolean daemon;

    public String namePrefix;

    public AtomicInteger threadCount;

    public NamedThreadFactory(String poolName, boolean isDaemon) {
            this.threadCount = new AtomicInteger();
            this.namePrefix = poolName;
            this.daemon = isDaemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
            final int threadId = this.threadCount.incrementAndGet();
            final String threadName = this.namePrefix + "-" + threadId;
            final Thread thread = new Thread(runnable, threadName) {

                @Override
                public void run() {
                    DebugLogger.d("run");
                    super.run();
                }
            };
            // Unless daemon mode is requested, force a non-daemon thread with normal priority
            if (!daemon) {
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                // A new thread inherits its creator's daemon flag and
                // priority, so with daemon true those inherited values are kept unchanged.
                if (thread.getPriority() != Thread.NORM_PRIORITY) {
                    thread.setPriority(Thread.NORM_PRIORITY);
                }
            }
            return thread;
    }
}
