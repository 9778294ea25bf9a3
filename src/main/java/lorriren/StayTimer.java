package lorriren;

import android.os.SystemClock;

/** Measures how long a user stays on a screen, from start() to the moment the duration is read. */
public class StayTimer {
    private long startTime = -1;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since start(); 0 if it was never started. */
    public long getDuration() {
        return startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }
}
