/*
 * Runnable that calls EffectPhotoPreparer.startPush when the device register path schedules it.
 */
package app.push2;

/**
 * push start task
 */
public final class PushStartTask implements Runnable {

    @Override
    public void run() {
        EffectPhotoPreparer.startPush();
    }

}
