package app.hook3.alog;

import app.util3.Logger2;

/** Logs each switch between foreground and background, and flushes the log when the app goes to the background. */
public class AlogLifecycleListener implements g.p.a.c.a {
    private final AlogManager manager;

    public AlogLifecycleListener(AlogManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(boolean foreground) {
        Logger2.info("ALogMgr", foreground ? "app enter foreground" : "app enter background");
        if (!foreground) {
            manager.flush();
        }
    }
}
