/*
 * Runnable whose run does nothing, so it can serve as a no-op task.
 */
package app.monitor;

public class Task implements Runnable {

    @Override
    public void run() {
    }
}
