package app.space.perf.fps;

import android.view.Choreographer;

import app.events.Monitor;
import app.space.util.monitor.FpsTracker;

/**
 * Frame-rate tracking of the space screens: a tracker starts a {@link FrameTracer} for a scene while
 * the screen is visible; stopping it reports the frames drawn a second through {@link Monitor}.
 */
public final class FpsService {

  public static final class FpsTrackerImpl implements FpsTracker {
    public FrameTracer tracer;

    public void start(String scene) {
      if (tracer != null) {
        tracer.stop();
      }
      tracer = new FrameTracer(scene);
      tracer.start();
    }
  }

  /** Counts the frames Choreographer draws between start and stop. */
  public static final class FrameTracer implements Choreographer.FrameCallback {
    private final String scene;
    private long startNanos;
    private int frames;
    private boolean running;

    FrameTracer(String scene) {
      this.scene = scene;
    }

    void start() {
      running = true;
      frames = 0;
      startNanos = System.nanoTime();
      Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
      if (running) {
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
      }
    }

    public void stop() {
      if (!running) {
        return;
      }
      running = false;
      Choreographer.getInstance().removeFrameCallback(this);
      long elapsedNanos = Math.max(1, System.nanoTime() - startNanos);
      Monitor.impl.reportMessage("fps " + scene + " " + frames * 1_000_000_000L / elapsedNanos);
    }
  }
}
