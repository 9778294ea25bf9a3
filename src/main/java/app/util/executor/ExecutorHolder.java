/*
 * Keeps one lazily created holder of an RxJava Scheduler that wraps an Executor. configure
 * supplies the executor through initExecutor, and getExecutor builds a default one when none was
 * supplied, so callers always get a non-null scheduler.
 */
package app.util.executor;

import app.util3.NamedThreadFactory;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static ExecutorHolder instance;
    public Scheduler executor;

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    public static Scheduler getExecutor() {
        ExecutorHolder instance2 = getInstance();
        // Locks the holder itself, the same monitor that initExecutor synchronizes on, so a
        // concurrent initExecutor cannot interleave with the null check.
        synchronized (instance2) {
            if (instance2.executor == null) {
                instance2.initExecutor(null);
            }
            return instance2.executor;
        }
    }

    public synchronized void initExecutor(Executor executor2) {
        Executor executorToUse;
        if (executor2 != null) {
            executorToUse = executor2;
        } else {
            // Threads come from NamedThreadFactory, named io-1, io-2 and so on, non-daemon and at
            // normal priority.
            executorToUse = Executors.newFixedThreadPool(100, new NamedThreadFactory("io", false));
        }
        this.executor = Schedulers.from(executorToUse);
    }
}
