/*
 * A single background thread that runs posted tasks and holds back tasks that arrive before its
 * looper exists. getInstance creates and starts the shared thread once, using double-checked
 * locking on the class. Until the looper is ready, post2 appends each task to pending under lock;
 * after that it posts straight to the thread's Handler. onLooperPrepared runs on the new thread,
 * sets ready and posts every held task in arrival order, so tasks keep their order across the
 * switch.
 */
package app.analytics.events;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.LinkedList;

public class DeferredHandlerThread extends HandlerThread {

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built, started thread.
     */
    public static volatile DeferredHandlerThread instance;

    public Handler handler;
    public final Object lock = new Object();
    public volatile boolean ready = false;
    /**
     * Guarded by lock; it is filled only while ready is false and drained once in
     * onLooperPrepared.
     */
    public final LinkedList<Runnable> pending = new LinkedList<>();

    public DeferredHandlerThread() {
        super("TeaThread");
    }

    public static DeferredHandlerThread getInstance() {
        if (instance == null) {
            synchronized (DeferredHandlerThread.class) {
                if (instance == null) {
                    instance = new DeferredHandlerThread();
                    instance.start();
                }
            }
        }
        return instance;
    }

    // Runnables posted before the looper is ready are queued (at most about 1000) and posted later
    public void post2(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (this.ready) {
            getHandler().postDelayed(runnable, delayMillis);
        } else {
            synchronized (this.lock) {
                // Checked again under lock because onLooperPrepared may have set ready and drained
                // the list between the unlocked read and here; a task queued at that point would
                // never be posted.
                if (this.ready) {
                    getHandler().postDelayed(runnable, delayMillis);
                } else {
                    // The oldest task is dropped first, so with 1001 queued the head goes and the
                    // list stays at 1001.
                    if (this.pending.size() > 1000) {
                        this.pending.poll();
                    }
                    this.pending.add(runnable);
                }
            }
        }
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (lock) {
            this.ready = true;
            // Held tasks are posted with no delay, so a delayMillis given to post2 before the
            // looper was ready is not kept.
            ArrayList<Runnable> runnables = new ArrayList<>(this.pending);
            this.pending.clear();
            if (!runnables.isEmpty()) {
                for (Runnable runnable : runnables) {
                    if (runnable != null) {
                        getHandler().post(runnable);
                    }
                }
            }
        }
    }

    public Handler getHandler() {
        if (this.handler == null) {
            synchronized (this) {
                if (this.handler == null) {
                    // getLooper blocks until this thread's looper exists, so the handler is always
                    // bound to this thread; the check, lock, check sequence creates it only once.
                    this.handler = new Handler(getLooper());
                }
            }
        }
        return this.handler;
    }
}
