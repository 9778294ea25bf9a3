package lorriren;

import android.os.SystemClock;

/**
 * Fades an alpha value from one level to another over a time, one step a frame: the view calls
 * {@link #step()} while {@link #isRunning()} and draws with the alpha handed to the listener.
 */
public class FadeAnimator {
    public interface AlphaListener {
        void onAlphaChanged(int alpha);
    }

    private AlphaListener listener;
    private int from;
    private int to;
    private long duration;
    private long startTime;
    private boolean running;

    public void setAlphaListener(AlphaListener listener) {
        this.listener = listener;
    }

    public void setup(int from, int to, long duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    /** Hands the listener the alpha of this moment; the last step gives the target and ends the fade. */
    public void step() {
        if (!running) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int alpha;
        if (duration <= 0 || elapsed >= duration) {
            alpha = to;
            running = false;
        } else {
            alpha = from + (int) ((to - from) * elapsed / duration);
        }
        if (listener != null) {
            listener.onAlphaChanged(alpha);
        }
    }
}
