/*
 * Runs a daemon loop that calls the subclass's doRun over and over until quit is requested. quit
 * sets a volatile flag and then interrupts, so a doRun that is blocked wakes up and the loop
 * exits.
 */
package lorriren.service.internal.sync;

import solid.util.L;

abstract class AbsSyncThread extends Thread {
    protected AbsSyncThread(String name, int threadPriority) {
        super(name);
        this.threadPriority = threadPriority;
        setDaemon(true);
    }
    protected abstract void doRun() throws InterruptedException;

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        // The priority is set here because run executes on this thread, so currentThread is the
        // worker itself.
        Thread.currentThread().setPriority(threadPriority);
        for (;;) {
            try {
                if (quit) return;
                doRun();
            } catch (InterruptedException e) {
                // An interrupt that arrives without a quit request is swallowed, and the loop goes
                // on.
                if (quit) return;
            } catch (Throwable e) {
                e.printStackTrace();
                L.e(getName(), "error: " + e.toString());
            }
        }
    }

    protected volatile boolean working = false;
    private volatile boolean quit = false;
    private final int threadPriority;
}
