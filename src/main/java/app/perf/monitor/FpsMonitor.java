/*
 * Measures frame timing for one named monitor and tells listeners when tracking starts and stops.
 * startTracking runs only when not already running and either enabled or allowed by debug mode or
 * the fps flags. It resets the timing fields, posts a FrameBeginTask pairing the shared static
 * collector with this monitor, and stamps the start time. recordFrame then stores each frame's
 * duration in a bounded sample list under this object's lock. finish calls stopTracking, which
 * posts a matching FrameEndTask, and then notifies listeners of the stop.
 */
package app.perf.monitor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import app.monitor.AppContextHolder;
import app.monitor.config.FlagUtil;
import app.monitor.thread.ThreadHolder;
import app.window.wrap.FrameBeginTask;
import app.window.wrap.FrameCollector;
import app.window.wrap.FrameEndTask;
import app.window.wrap.TaskDispatcher;

import java.util.LinkedList;

import org.json.JSONObject;

public class FpsMonitor {

    public static final Long shortIntervalMs = 200L;
    public static final Long longIntervalMs = 1000L;
    public final boolean enabled;
    public final JSONObject params;
    public final String name;
    /**
     * Frame durations appended by recordFrame under this object's lock; the head is the oldest
     * entry.
     */
    public LinkedList<Integer> samples;
    /**
     * Volatile so the early-return check in startTracking sees writes made on other threads, which
     * stops a second begin task being posted during an active session.
     */
    public volatile boolean running = false;
    public FpsListeners.FrameCallback callback = null;
    public float minFrameTime = 0;
    public float maxFrameTime = 0;
    public float sumFrameTime = 0;
    public float lastFrameTime = 0;
    public long startTime = 0;
    public long firstTimestamp = 0;
    public OverlayView overlay = null;
    /**
     * Shared by every monitor; when null, startTracking posts no begin task and stopTracking posts
     * nothing.
     */
    public static FrameCollector collector;
    public WindowManager windowManager = null;
    public FpsListeners.FrameListener listener;

    public FpsMonitor(String name, boolean enabled, JSONObject params) {
        this.name = name;
        this.enabled = enabled;
        this.params = params;
        this.samples = new LinkedList<>();
    }

    public void startTracking() {
        if (this.running) {
            return;
        }
        // Disabled monitors still track when forced globally or by the fps flags.
        if (!this.enabled) {
            boolean track = AppContextHolder.debugMode ||
                    FlagUtil.isEnabled("fps_drop", this.name) ||
                    FlagUtil.isEnabled("fps", this.name);

            if (!track) {
                return;
            }
        }
        minFrameTime = 0;
        maxFrameTime = 0;
        sumFrameTime = 0;
        lastFrameTime = 0;
        startTime = 0;
        if (FpsMonitor.collector != null) {
            this.running = true;
            TaskDispatcher.instance.queue.post(new FrameBeginTask(FpsMonitor.collector, this));
        }

        FpsListeners.notifyStart(this.name);
        // The start time is taken after listeners are notified, so time spent in notifyStart falls
        // before it.
        this.startTime = SystemClock.uptimeMillis();
        this.running = true;
    }

    /**
     * Synchronized, so it shares one lock with the sample-list update in recordFrame.
     */
    public synchronized void finish() {
        stopTracking();
        FpsListeners.notifyStop(this.name);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void stopTracking() {
        // Read once into a local so the null check and the posted task use the same collector even
        // if the static field changes meanwhile.
        FrameCollector collector = FpsMonitor.collector;
        if (collector != null) {
            // The end task is posted before the running check, so it goes out even when no session
            // is active.
            TaskDispatcher.instance.queue.post(new FrameEndTask(collector, this));
            if (!this.running) {
                return;
            }
            long startTime = this.startTime;
            SystemClock.uptimeMillis();
            ((ThreadHolder) null).worker.post(new FpsReportTask(this, startTime));
            this.running = false;
        }
    }

    public void recordFrame(long lastFrameStart, long frameEnd) {
        long total = frameEnd - lastFrameStart;
        // Zero means unset, so a lastFrameStart of 0 leaves it open to be replaced by the next
        // call; it is set even when the duration turns out negative.
        if (this.firstTimestamp == 0) {
            this.firstTimestamp = lastFrameStart;
        }

        // Negative durations, such as frameEnd 990 with lastFrameStart 1000, are dropped without
        // being stored.
        if (total < 0) {
            return;
        }

        synchronized (this) {
            // Keep at most about 20000 samples, dropping the oldest.
            if (this.samples.size() > 20000) {
                // poll removes the oldest sample; the check runs before add, so the list can hold
                // 20001 entries.
                this.samples.poll();
            }

            this.samples.add((int) total * 100);
        }
    }

    /**
     * Non-static inner view, so each instance keeps a reference to its enclosing monitor.
     */
    public class OverlayView extends View {
        public OverlayView(Context context) {
            super(context);
        }
    }
}
