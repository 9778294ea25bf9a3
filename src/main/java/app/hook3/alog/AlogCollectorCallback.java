package app.hook3.alog;

import com.bytedance.crash.Npth;

/** Before a crash report collects the log files, flushes the log so that its last lines are in them. */
public class AlogCollectorCallback implements Npth.ALogFlusher {
    private final AlogManager manager;

    public AlogCollectorCallback(AlogManager manager) {
        this.manager = manager;
    }

    @Override
    public void flush() {
        manager.flush();
    }
}
