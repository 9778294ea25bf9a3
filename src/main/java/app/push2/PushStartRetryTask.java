/*
 * Runnable that calls EffectPhotoPreparer.startPush when the tracker-based device id path
 * schedules it.
 */
package app.push2;

public final class PushStartRetryTask implements Runnable {

    @Override
    public void run() {
        EffectPhotoPreparer.startPush();
    }
}
