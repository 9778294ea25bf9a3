/*
 * Cubic easing curves in which end is the total change added to start, so each curve returns start
 * at time 0 and start + end at durationMs.
 */
package lorriren.xeditor.util;

public final class CubicEasing {

    public static float easeOut(float timeMs, float start, float end, float durationMs) {
        timeMs /= durationMs;
        --timeMs;
        return end * (timeMs * timeMs * timeMs + 1) + start;
    }

    public static float easeIn(float timeMs, float start, float end, float durationMs) {
        timeMs /= durationMs;
        return end * timeMs * timeMs * timeMs + start;
    }

    /**
     * Time is scaled by half the duration: easeInOut(250,0,100,1000) gives t=0.5, so 50*0.125 =
     * 6.25. A zero duration gives a non-finite result.
     */
    public static float easeInOut(float timeMs, float start, float end, float durationMs) {
        timeMs /= durationMs / 2;
        if (timeMs < 1) {
            return end / 2 * timeMs * timeMs * timeMs + start;
        }
        timeMs -= 2;
        return end / 2 * (timeMs * timeMs * timeMs + 2) + start;
    }
}
